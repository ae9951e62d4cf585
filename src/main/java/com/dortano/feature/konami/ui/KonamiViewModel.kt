/*
 * Backs a hidden settings screen: on creation it loads the logo, device id, A/B profile id and
 * label-keys flag, then keeps the enforced-localisation (ELS) flag current. Screen events either
 * toggle ELS and show a notification, navigate back, or save and reflect the label-keys switch.
 * State changes go through reduce and screen exits through navigate, both inherited from
 * BaseViewModel.
 */
package com.dortano.feature.konami.ui

import app.appinfo.DeviceIdentity
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.labels.usecase.SetShowLabelKeysUseCase
import com.dortano.feature.labels.usecase.ShowLabelKeysUseCase
import com.dortano.feature.localisation.usecase.EnforcedLocalisationServiceUseCase
import com.dortano.feature.localisation.usecase.EnforcedLocalisationUseCase
import com.dortano.player.usecase.GetDeviceIdUseCase
import com.dortano.ui.arch.BaseViewModel
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.collectLatest
import logos.LogoScreen

/**
 * Only appVersion is known up front; the other fields start empty or false until the init
 * coroutine fills them.
 */
internal class KonamiViewModel(
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val observeELSEnabledUseCase: EnforcedLocalisationUseCase,
    private val getBelnoVanAbProfileIdUseCase: GetAbTestingProfileId,
    private val isShowLabelKeysEnabledUseCase: ShowLabelKeysUseCase,
    private val setShowLabelKeysUseCase: SetShowLabelKeysUseCase,
    private val toggleELSUseCase: EnforcedLocalisationServiceUseCase,
    private val inAppNotificationEvents: NotificationController,
    applicationInfo: DeviceIdentity,
    getDeviceIdUseCase: GetDeviceIdUseCase,
) : BaseViewModel<KonamiState, KonamiEvent, KonamiNavigation>(
    KonamiState(
        appVersion = applicationInfo.title,
        deviceId = "",
        elsState = false,
        priraRoId = "",
        showLabelKeysEnabled = false,
    ),
) {

    init {
        // The load and the ELS collection share one coroutine, and collectLatest suspends until
        // its flow ends, so any code added after it here would not run while the flag is observed.
        launch {
            val appLogo = getAppLogoUseCase.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.Immersive))
            val deviceId = getDeviceIdUseCase.execute()
            val priraRoId = getBelnoVanAbProfileIdUseCase.execute()
            val showLabelKeysEnabled = isShowLabelKeysEnabledUseCase.execute()
            // The four loads above run one after another, so the state is updated once with all of
            // them, never with a partial set; until then deviceId and priraRoId stay empty.
            reduce {
                copy(
                    appLogo = appLogo,
                    deviceId = deviceId,
                    priraRoId = priraRoId,
                    showLabelKeysEnabled = showLabelKeysEnabled,
                )
            }

            // Keep the ELS flag in the state in sync with its source
            observeELSEnabledUseCase().collectLatest { elsState ->
                reduce { copy(elsState = elsState) }
            }
        }
    }

    override fun handleEvent(event: KonamiEvent, currentState: KonamiState) {
        // The base class sees every event before the screen-specific cases below.
        super.handleEvent(event, currentState)
        when (event) {
            KonamiEvent.KonamiCodeSuccess -> onKonamiCodeEntered()
            KonamiEvent.DoneClick -> navigate(KonamiNavigation.NavigateBack)
            is KonamiEvent.OnShowLabelKeyChanged -> launch {
                // The setting is saved before the state changes, so if saving throws, this
                // coroutine leaves showLabelKeysEnabled unchanged.
                setShowLabelKeysUseCase.execute(event.showLabelKey)
                reduce { copy(showLabelKeysEnabled = event.showLabelKey) }
            }
        }
    }

    private fun onKonamiCodeEntered() {
        launch {
            // The use case returns the new ELS value; this method does not write elsState, which
            // changes only through the flow observed in init.
            val elsEnabled = toggleELSUseCase.execute()
            val stringID = if (elsEnabled) {
                KonamiStringIds.elsEnabledMessage
            } else {
                KonamiStringIds.elsDisabledMessage
            }
            // Both outcomes use the Success icon; only the message differs.
            inAppNotificationEvents.showNotification(
                InAppNotification(
                    icon = InAppNotification.Icon.Success,
                    message = InAppNotification.Label.StringResource(stringID),
                ),
            )
        }
    }
}
