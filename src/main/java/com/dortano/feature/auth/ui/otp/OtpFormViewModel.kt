/*
 * Drives the one-time-code sign-in form. UI events enter through handleEvent and become state
 * reductions on OtpFormUiState. Resend and verify requests go to a component built from the
 * navigation arguments, which supplies callbacks, a state handler for resending, a result handler
 * for verifying and mapping failures, a token exchanger and a code verifier. Results come back as
 * new state, optional in-app notifications and navigation. The loading flag guards both network
 * paths, so a resend or verify click is dropped while the snapshot shows loading.
 */
package com.dortano.feature.auth.ui.otp

import app.applogo.mapping.toAppLogo
import app.labels.toViewState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import kotlinx.coroutines.flow.collectLatest
import logos.LogoScreen
import inappnotifications.NotificationController
import auth.otp.flow.OtpFlowComponentFactory
import auth.otp.flow.OtpOperationFailure
import auth.otp.flow.OtpVerifyOutcome
import auth.otp.flow.OtpViewCallbacks
import auth.otp.flow.TokenResult
import auth.otp.flow.VerifyResult
import auth.otp.flow.toInitialState

@Instrumented
internal class OtpFormViewModel(
    navArgs: OtpFormArguments,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val inAppNotificationEvents: NotificationController,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
    strategyFactoryProvider: OtpFlowComponentFactory,
) : BaseViewModel<OtpFormUiState, OtpFormEvent, OtpFormNavigation>(navArgs.toInitialState()) {

    /**
     * Built once from navArgs; every network call, failure mapping and navigation target below
     * comes from this component.
     */
    private val strategy = strategyFactoryProvider.createComponent(navArgs)
    private val analytics: OtpViewCallbacks = strategy.callbacks

    private val resendStrategy = strategy.stateHandler
    private val verifyStrategy = strategy.resultHandler

    /**
     * The background collection and the logo load run concurrently, and each updates only its own
     * state field.
     */
    init {
        collectAuthenticationBackground()
        loadAppLogo()

        analytics.onCodeVerified()
    }

    /**
     * Only recomputes the sign-in CTA flag. The lock check reads the given snapshot rather than
     * the latest state, while the length check uses otpValue.
     */
    private fun updateOtpValue(currentState: OtpFormUiState, otpValue: String) {
        reduce {
            copy(isSignInWithCodeCtaEnabled = isOtpSubmittable(currentState, otpValue))
        }
    }

    private fun collectAuthenticationBackground() {
        // collectLatest abandons work for an older value when a new one arrives, and a null
        // emission clears the background.
        launch {
            getAuthJourneyBackgroundUrlUseCase()
                .collectLatest { authJourneyWidget ->
                    reduce {
                        copy(
                            authenticationBackground = authJourneyWidget?.toViewState(),
                        )
                    }
                }
        }
    }

    private fun emitDismissNavigation() {
        // Back navigates to whatever intent the result handler currently holds, with no state
        // change.
        navigate(verifyStrategy.currentIntent)
    }

    private fun handleClickToResendOtpCode(currentState: OtpFormUiState) {
        // This callback fires before the loading guard, so it also runs for clicks that are then
        // ignored.
        analytics.onBackPressed()
        if (currentState.loading) return
        launch {
            reduce {
                copy(otpValue = "", isResendOtpCtaEnabled = false, loading = true)
            }
            makeCallToResendOtpCode(currentState)
            // This runs after the request finishes. An empty value fails the length check, so the
            // sign-in CTA ends up disabled.
            updateOtpValue(currentState, "")
        }
    }

    private fun handleOtpChanged(event: OtpFormEvent.OtpTextChange, currentState: OtpFormUiState) {
        reduce { copy(otpValue = event.value, isOtpError = false) }
        // Pairs the old snapshot with the new text: "123456" enables the CTA unless the snapshot
        // is locked, while "12345" disables it.
        updateOtpValue(currentState, event.value)
    }

    private fun handleVerificationFailure(failure: OtpOperationFailure) {
        // After a resend failure, resend stays available unless the mapped result reports a locked
        // account.
        val result = verifyStrategy.mapResendFailure(failure)
        reduce {
            copy(
                isResendOtpCtaEnabled = !result.accountLocked,
                loading = false,
                accountLocked = result.accountLocked,
            )
        }
        result.notification?.let { inAppNotificationEvents.showNotification(it) }
    }

    private suspend fun handleResendOtpSuccess(responseToken: String) {
        // awaitState reads the latest state rather than the click-time snapshot, and the handler's
        // newState replaces the whole state.
        val result = resendStrategy.verifyToken(responseToken, awaitState())
        reduce { result.newState }
        result.notification?.let { inAppNotificationEvents.showNotification(it) }
    }

    private fun handleSignInWithPasswordCtaClick() {
        // The listener is notified first; if getNextIntent returns null, no navigation happens.
        strategy.listener?.onDismissed()
        launch {
            verifyStrategy.getNextIntent()?.let(::navigate)
        }
    }

    private fun handleVerifyCodeCtaClick(currentState: OtpFormUiState, enableDisableCta: Boolean = false) {
        analytics.onResendCodeRequested()
        // Both checks read the snapshot passed in, not state reduced after it.
        if (!currentState.isSignInWithCodeCtaEnabled || currentState.loading) return
        // Only the NextEvent path recomputes the CTA flag here, using the snapshot's own code.
        if (enableDisableCta) {
            updateOtpValue(currentState, currentState.otpValue)
        }
        launch {
            reduce {
                copy(loading = true)
            }
            // Sends the snapshot's code and token; after a lock, the token is an empty string.
            makeCallToVerifyOtp(currentState.otpValue, currentState.generatedToken)
        }
    }

    private fun handleVerifyOtpFailure(failure: OtpOperationFailure) {
        val result = verifyStrategy.mapVerifyFailure(failure)

        // A locked account disables both CTAs and drops the token. Otherwise the token is kept and
        // only loading and the error flag change.
        reduce {
            copy(
                isSignInWithCodeCtaEnabled = !result.accountLocked,
                isResendOtpCtaEnabled = !result.accountLocked,
                generatedToken = if (result.accountLocked) "" else generatedToken,
                loading = false,
                accountLocked = result.accountLocked,
                isOtpError = true,
            )
        }

        var notification = result.notification
        if (notification != null) {
            // Without a reset request, the notification is shown unchanged and isOtpError stays
            // set until the next keystroke clears it.
            if (result.shouldResetOnDismiss) {
                // Resets the form once the error notification has been dismissed
                notification = notification.copy(
                    onDismiss = InAppNotification.OnDismiss { resetStateAfterError() },
                )
            }
            inAppNotificationEvents.showNotification(notification)
        }

        analytics.showError(failure.errorCode, failure.errorMessage)
    }

    private suspend fun handleVerifyOtpSuccess(success: VerifyResult) {
        // Loading is cleared before the result handler runs.
        reduce { copy(loading = false) }

        val result = verifyStrategy.handleVerifySuccess(success)
        // The navigator is closed only when the mapped result asks for it; navigation to
        // result.intent follows either way.
        if (result.shouldTrackSignIn) {
            strategy.navigator?.close()
        }

        navigate(result.intent)
    }

    private fun isOtpSubmittable(state: OtpFormUiState, otpValue: String): Boolean {
        // Only a lower bound is checked, so both "123456" and a seven-character entry pass.
        return !state.accountLocked && otpValue.length >= 6
    }

    private fun loadAppLogo() {
        // Runs on the default dispatcher, and the mapped logo is stored when the use case returns.
        launch(context = dispatcherProvider.default()) {
            val appLogo = getAppLogoUseCase(GetAppLogoUseCase.AppLogoRequest(LogoScreen.AuthJourney))
            reduce {
                copy(appLogo = appLogo.toAppLogo())
            }
        }
    }

    private suspend fun makeCallToResendOtpCode(currentState: OtpFormUiState) {
        val credential = resendStrategy.reduceState(currentState)

        // A successful exchange with a null token is passed on as an empty string.
        when (val tokenResult = strategy.tokenExchanger.exchangeCredential(credential)) {
            is TokenResult.Failure -> handleVerificationFailure(tokenResult.error)
            is TokenResult.Success -> handleResendOtpSuccess(tokenResult.token.orEmpty())
        }
    }

    private suspend fun makeCallToVerifyOtp(otpCode: String, generatedToken: String) {
        when (val outcome = strategy.verifier.verifyCode(otpCode, generatedToken)) {
            is OtpVerifyOutcome.Failure -> handleVerifyOtpFailure(outcome.error)
            is OtpVerifyOutcome.Success -> handleVerifyOtpSuccess(outcome.result)
        }
    }

    private fun resetStateAfterError() {
        launch {
            val state = awaitState()
            // An errored code is cleared. A code without an error is kept, and the CTA flag is
            // recomputed from whichever value remains.
            val otpValue = if (state.isOtpError) "" else state.otpValue
            val isSubmittable = isOtpSubmittable(state, otpValue)
            reduce {
                copy(
                    isSignInWithCodeCtaEnabled = isSubmittable,
                    otpValue = otpValue,
                    loading = false,
                    isOtpError = false,
                )
            }
        }
    }

    override fun handleEvent(event: OtpFormEvent, currentState: OtpFormUiState): Unit =
        when (event) {
            OtpFormEvent.BackClick -> emitDismissNavigation()
            OtpFormEvent.SignInWithPasswordCtaClick -> handleSignInWithPasswordCtaClick()
            is OtpFormEvent.OtpTextChange -> handleOtpChanged(event, currentState)
            OtpFormEvent.ResendOtpCtaClick -> handleClickToResendOtpCode(currentState)
            // NextEvent and the sign-in click share one path; only NextEvent asks for the CTA flag
            // to be recomputed first.
            OtpFormEvent.NextEvent -> handleVerifyCodeCtaClick(currentState, true)
            OtpFormEvent.SignInWithCodeCtaClick -> handleVerifyCodeCtaClick(currentState)
        }
}
