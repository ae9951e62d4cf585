/*
 * Builds the data for a diagnostics screen by reading app, config, A/B-testing, account,
 * advertising and device values once when the view model is created. It puts them into a
 * label-keyed map that becomes a single SecretScreenState. A refresh event does not reload
 * anything here; it only emits a signal on a shared flow for whoever collects it.
 */
package com.dortano.secretscreen.ui

import android.app.Application
import app.appinfo.DeviceIdentity
import app.appinfo.VersionProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.playback.actions.SubtitleSource
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId
import com.dortano.feature.abtesting.usecase.IsFluxEnhancedUser
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.account.usecase.IsAccountWithGlobalAccessUseCase
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import com.dortano.player.usecase.GetDeviceIdUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.NavigationIntent
import inappnotifications.NotificationController
import labels.SecretScreenLabels
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first

/**
 * Manages [SecretScreenState]
 *
 * @param getAccountSegmentsUseCase See [GetAccountSegmentsUseCase]
 * @param getContentSegmentsUseCase See [GetContentSegmentsUseCase]
 * @param getBelnoVan See [GetBelnoVan]
 * @param isFluxEnhancedUserUseCase See [IsFluxEnhancedUser]
 * @param getBelnoVanAbProfileIdUseCase See [GetAbTestingProfileId]
 * @param getAdvertisingIdUseCase See [GetAdvertisingIdTypeUseCase]
 * @param getPublicProfileUseCase See [GetPublicProfileUseCase]
 * @param getSelectedChromecastAppIdUseCase See [SubtitleSource]
 * @param featureFlags See [SecretScreenState.konamiAvailable]
 *
 * [State]: SecretScreenState
 * [Event]: SecretScreenEvent
 * [SideEffect]: Unused
 */
@Instrumented
class SecretScreenViewModel(
    dispatcherProvider: DispatcherProvider,
    applicationInfo: DeviceIdentity,
    configVersion: VersionProvider,
    getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    getContentSegmentsUseCase: GetContentSegmentsUseCase,
    getBelnoVan: GetBelnoVan,
    isFluxEnhancedUserUseCase: IsFluxEnhancedUser,
    getBelnoVanAbProfileIdUseCase: GetAbTestingProfileId,
    getAdvertisingIdUseCase: GetAdvertisingIdTypeUseCase,
    getPublicProfileUseCase: GetPublicProfileUseCase2,
    getSelectedChromecastAppIdUseCase: SubtitleSource,
    getDeviceIdUseCase: GetDeviceIdUseCase,
    isAccountWithGlobalAccessUseCase: IsAccountWithGlobalAccessUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val updateBelnoVanForNextStartup: UpdateBelnoVanForNextStartup,
    private val featureFlags: FeatureFlags,
    private val app: Application,
) : BaseViewModel<SecretScreenState, SecretScreenEvent, NavigationIntent>(
    initialState = SecretScreenState()
) {

    /**
     * With no replay or buffer configured, emit suspends until every current collector has taken
     * the value. If no one is collecting, the emission is dropped.
     */
    private val refreshRequests = MutableSharedFlow<Unit>()
    /**
     * This is the read-only view of the refresh signal for outside collectors. Only the OnRefresh
     * event path emits into it.
     */
    val refreshRequestsFlow: SharedFlow<Unit> = refreshRequests.asSharedFlow()

    /**
     * Loads the values shown on the secret screen
     * [Reduces][reduce] the state to [SecretScreenState]
     */
    init {
        // The load runs once for each view model instance. The values are fetched one after
        // another in the order written, all inside this single coroutine, and the state is not
        // touched until every value is ready.
        launch(dispatcherProvider.main()) {
            val isFluxEnhancedUser = isFluxEnhancedUserUseCase()
            val konami = featureFlags.isEnabled(FeatureFlag.KonamiRefreshExperiences)
            val publicProfile = getPublicProfileUseCase()
            val abExperiences =
                getBelnoVan().first()?.analytics?.experiments
            val abProfileId = getBelnoVanAbProfileIdUseCase()
            val getSelectedChromecastAppId = getSelectedChromecastAppIdUseCase()
            val accountSegments = getAccountSegmentsUseCase()
            val contentSegments = getContentSegmentsUseCase()
            val isAccountWithGlobalAccess = isAccountWithGlobalAccessUseCase()
            val advertisingId = getAdvertisingIdUseCase()
            val getDeviceId = getDeviceIdUseCase()

            // Keys are label ids, and values may be null for anything unavailable. mutableMapOf
            // keeps insertion order, so entries stay in the order listed below. The joinToString
            // calls use the default ", " separator, so segments ["a", "b"] become "a, b" and an
            // empty list becomes "".
            val secretScreenData = mutableMapOf<Int, String?>(
                SecretScreenLabels.appVersion to "${applicationInfo.subtitle}  ${applicationInfo.rank}",
                SecretScreenLabels.configVersion to configVersion.version,
                SecretScreenLabels.abExperiences to abExperiences,
                SecretScreenLabels.abProfileId to abProfileId,
                SecretScreenLabels.chromecastAppId to getSelectedChromecastAppId,
                SecretScreenLabels.accountSegments to accountSegments.joinToString(),
                SecretScreenLabels.contentSegments to contentSegments.joinToString(),
                SecretScreenLabels.globalAccess to isAccountWithGlobalAccess.toString(),
                SecretScreenLabels.advertisingId to advertisingId,
                SecretScreenLabels.profileId to publicProfile?.profileId,
                SecretScreenLabels.publicProfileId to publicProfile?.profileId,
                SecretScreenLabels.deviceId to getDeviceId,
                SecretScreenLabels.newRelicProfileId to publicProfile?.newRelic?.profileId,
                SecretScreenLabels.applicationId to applicationInfo.id,
            )

            // The flag entry is added only when the flag is true, so non-enhanced users get no row
            // at all rather than a "false" row. When present, it comes after all the other
            // entries.
            if (isFluxEnhancedUser) {
                secretScreenData[SecretScreenLabels.fluxEnhancedUser] = "true"
            }

            // The map and the konami flag replace the initial empty state in one step, so
            // observers never see a partially filled screen.
            val newState = SecretScreenState(secretScreenData, konami)
            reduce { newState }
        }
    }

    private fun onRefresh() {
        // This coroutine is started without an explicit dispatcher, so emit may suspend here until
        // collectors receive the signal, without blocking handleEvent.
        launch {
            refreshRequests.emit(Unit)
        }
    }

    override fun handleEvent(event: SecretScreenEvent, currentState: SecretScreenState) {
        // OnRefresh is the only event, and it just forwards to onRefresh. Adding a new
        // SecretScreenEvent subtype needs a branch here.
        when (event) {
            is SecretScreenEvent.OnRefresh -> onRefresh()
        }
    }
}
