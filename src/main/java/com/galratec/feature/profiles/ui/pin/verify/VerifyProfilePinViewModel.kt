/*
 * Drives a PIN-entry screen that checks a persona's PIN and reports the outcome through UI state,
 * navigation, in-app notifications and analytics. The init block fills title, subtitle and
 * forgotten-PIN label from the nav args, labels and config. Each PIN change updates state, and
 * once the entered length is reached handleEvent starts a submission that reads network status
 * once. It then verifies online through the persona fetch or offline through the PIN validation
 * use case. Both routes end in the shared success path (delay, then navigate) or the shared
 * failure path (error state, notification, delayed reset).
 */
package com.galratec.feature.profiles.ui.pin.verify

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.analytics.PinEntryEvent
import com.dortano.feature.profiles.persona.usecase.GetPersonaForSelectUseCase
import com.dortano.feature.profiles.persona.usecase.PinValidationUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import configs.Configs
import app.error.PersonaFetchError
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import app.ui.navigation2.NavigationAction
import inappnotifications.NotificationController
import app.profile.settings.PersonaKey
import app.dralebex.DraleBexEvent
import app.dralebex.DraleBexUiState
import app.dralebex.PinValidationState
import app.report.ErrorReport
import common.result.Result
import logging.Log

internal class VerifyProfilePinViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val inAppNotificationsEvents: NotificationController,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val getPersonaForSelectUseCase: GetPersonaForSelectUseCase,
    private val verifyProfilePinOfflineUseCase: PinValidationUseCase,
    private val analytics: AnalyticsListener,
    private val verifyProfilePinNavArgs: VerifyProfilePinContent,
    labels: Labels,
    configs: Configs,
) : BaseViewModel<DraleBexUiState, DraleBexEvent, NavigationAction>(DraleBexUiState()) {
    /**
     * Lazy, so config is first read in init; the same value feeds the visible label and the web
     * page navigation target.
     */
    private val baseUrl by lazy { configs.get().forgotPinUrl() }

    private companion object {}

    init {
        analytics.onEvent(PinEntryEvent.LandedVerifyProfilePin)

        // A null or blank message from the nav args falls back to the localized verify-PIN
        // description.
        val dialogTitle = verifyProfilePinNavArgs.message.takeIf { it.isNotNullOrBlank() }
            ?: labels.getFormattedString(LabelStringIds.verifyPinDescription)
        val dialogSubtitle = verifyProfilePinNavArgs.subtitle.takeIf { it.isNotNullOrBlank() }
            ?: ""

        setState {
            copy(
                title = dialogTitle,
                subtitle = dialogSubtitle,
            )
        }

        setState {
            copy(
                forgottenPinLabel = baseUrl.removePrefix("https://"),
            )
        }
    }

    /**
     * Success is set first and the 500 ms delay lets the screen show it before leaving. Navigation
     * and the analytics event happen only when the nav args carry a non-null title, and the
     * entered pin travels with the success action.
     */
    private fun emitPinVerifiedAfterDelay(pin: String) {
        launchWhileVisible(dispatcherProvider.main()) {
            setState { copy(pinState = PinValidationState.Success) }
            delay(500)
            verifyProfilePinNavArgs.title?.let {
                analytics.onEvent(PinEntryEvent.CorrectPinInserted)
                navigate(NavigationAction.NavigateWithSuccess(it, pin, verifyProfilePinNavArgs.action))
            }
        }
    }

    private fun handlePinFailure() {
        setState { copy(pinState = PinValidationState.Failed) }
        launchWhileVisible {
            // The error state shows at once and clears with the pin reset after 2000 ms, while the
            // error notification and analytics event fire at once; status sits at Failed in between.
            delay(2000)
            setState { copy(pin = "", pinState = PinValidationState.None) }
        }
        inAppNotificationsEvents.showNotification(
            notification = InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.genericPinError),
            ),
        )
        analytics.onEvent(PinEntryEvent.WrongPinInserted)
    }

    /**
     * first() takes a single connectivity reading, so a change during verification does not switch
     * routes. The nav args title serves as the persona id.
     */
    private fun handlePinSubmission(pin: String) {
        launchWhileVisible(dispatcherProvider.main()) {
            val isOnline = isNetworkConnectedUseCase().first()
            val personaIdToVerify = verifyProfilePinNavArgs.title

            if (isOnline) verifyPinOnline(pin, personaIdToVerify) else verifyPinOffline(pin, personaIdToVerify)
        }
    }

    /**
     * A null id returns without changing state, so pinState stays at WaitingForResult as set by
     * handleEvent.
     */
    private suspend fun verifyPinOffline(pin: String, personaIdToVerify: String?) {
        if (personaIdToVerify == null) return

        val verified =
            verifyProfilePinOfflineUseCase.execute(
                PinValidationUseCase.Params(pin, personaIdToVerify),
            )
        if (verified) {
            emitPinVerifiedAfterDelay(pin)
        } else {
            handlePinFailure()
        }
    }

    /**
     * Success and failure are checked separately. A Failure whose error is neither
     * UnableToGetPersona nor WrongPin is only logged, and pinState stays at WaitingForResult.
     */
    private suspend fun verifyPinOnline(pin: String, personaIdToVerify: String?) {
        if (personaIdToVerify == null) return

        val result =
            getPersonaForSelectUseCase.execute(
                GetPersonaForSelectUseCase.Params(PersonaKey.Id(personaIdToVerify), pin),
            )

        if (result is Result.Success) emitPinVerifiedAfterDelay(pin)
        if (result is Result.Failure) {
            val error = result.error
            Log.info(ErrorReport(), error) { "Failed to verify persona's pin online" }
            // When the persona can't be fetched, fall back to checking the pin offline
            if (error is PersonaFetchError.UnableToGetPersona) verifyPinOffline(pin, personaIdToVerify)
            else if (error is PersonaFetchError.WrongPin) handlePinFailure()
        }
    }

    /**
     * super.handleEvent runs before the screen-specific handling for every event.
     */
    override fun handleEvent(event: DraleBexEvent, currentState: DraleBexUiState) {
        super.handleEvent(event, currentState)
        when (event) {
            DraleBexEvent.BackClick -> navigate(NavigationAction.Close)
            DraleBexEvent.ForgottenLinkClick -> navigate(NavigationAction.NavigateToWebPage(baseUrl))
            is DraleBexEvent.OnPinChanged -> {
                // The pin is stored on every change, so the field reflects partial input before
                // submission.
                setState { copy(pin = event.pin) }

                if (event.pinLengthReached) {
                    // Any error notification still showing from an earlier wrong attempt is hidden
                    // before the new result arrives.
                    inAppNotificationsEvents.hideNotification(true)
                    setState { copy(pinState = PinValidationState.WaitingForResult) }
                    handlePinSubmission(event.pin)
                }
            }
        }
    }

    /**
     * The notification is hidden here so an error from this screen does not stay visible after the
     * view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        inAppNotificationsEvents.hideNotification(true)
    }
}
