/*
 * Runs sign-in with a captcha answer. submitCaptcha marks the state as loading, then calls the
 * sign-in use case inside launch and sends the Result to a success handler or a failure handler.
 * On SignInSuccess it stops sign-in tracking, sends a success event, broadcasts deeplink
 * capabilities, leaves a breadcrumb and calls setSuccess(false). Any other sign-in state only
 * clears loading. A failure is logged and turned into a label-based message and error code. That
 * code and message are then reported to analytics and shown as a notification, except
 * "invalid.credentials", which navigates back instead. reduce, launch, navigate, setSuccess and
 * showErrorNotification are inherited from CaptchaViewModel.
 */
package com.dortano.feature.auth.ui.captcha

import app.analytics.event.AuthEvent
import app.signup.dataCapture.IsFirstPartyDataCollectionEnabledUseCase
import auth.signin.SignInCredentials
import auth.signin.SignInFailure
import auth.signin.SignInState
import common.result.Result
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.account.usecase.GetAccountUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.ui.signin.SignInDestination
import com.dortano.feature.auth.usecase.CaptchaResetUseCase
import com.dortano.feature.auth.usecase.CaptchaUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import deeplinks.DeeplinkCapabilitiesBroadcaster
import inappnotifications.NotificationController
import app.report.ErrorReport
import authmodel.signInErrorKey
import app.analytics.event.SignInEvent as SignInAnalyticsEvent
import logging.Log
import tracking2.TrackingController
import javax.inject.Inject

/**
 * Parameters without val are only passed to CaptchaViewModel. analytics is still used below,
 * through the base class.
 */
internal class SignInCaptchaViewModel @Inject constructor(
    getAppLogoUseCase: GetAppLogoUseCase,
    private val captchaNavArgs: CaptchaNavArgs,
    private val signInUseCase: SignInUseCase,
    observeCaptchaUseCase: CaptchaUseCase,
    refreshCaptchaUseCase: CaptchaResetUseCase,
    getFirstPartyDataUseCase: GetAccountUseCase,
    private val isFlexFormSignInUseCase: IsFlexFormEnabledUseCase,
    analytics: AnalyticsListener,
    inAppNotificationEvents: NotificationController,
    private val labels: Labels,
    private val userTracking: AnalyticsTracker,
    private val deeplinkCapabilitiesBroadcaster: DeeplinkCapabilitiesBroadcaster,
    private val metricTracker: TrackingController,
    ensureUserEntitlementsAreSetUseCase: EnsureEntitlementsSetUseCase,
    isFirstPartyDataCollectionEnabledUseCase: IsFirstPartyDataCollectionEnabledUseCase,
    getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : CaptchaViewModel(
    getAppLogoUseCase = getAppLogoUseCase,
    captchaNavArgs = captchaNavArgs,
    observeCaptchaUseCase = observeCaptchaUseCase,
    refreshCaptchaUseCase = refreshCaptchaUseCase,
    getFirstPartyDataUseCase = getFirstPartyDataUseCase,
    analytics = analytics,
    inAppNotificationEvents = inAppNotificationEvents,
    ensureEntitlementsSetUseCase = ensureUserEntitlementsAreSetUseCase,
    isFirstPartyDataCollectionEnabledUseCase = isFirstPartyDataCollectionEnabledUseCase,
    getAuthJourneyBackgroundUrlUseCase = getAuthJourneyBackgroundUrlUseCase,
) {

    /**
     * Does nothing here; for sign-in, the request is sent only from submitCaptcha.
     */
    override fun onContinue() = Unit

    override fun submitCaptcha(captcha: String) {
        // Loading is set before the request starts. Every failure path and the non-success branch
        // set it back to false, but the SignInSuccess branch leaves it set.
        reduce { setLoading() }

        launch {
            // The typed text is sent as a CaptchaAnswer credential; a Result.Failure carries a
            // SignInFailure, which handleSignInError maps to a message.
            when (val result = signInUseCase(SignInCredentials.CaptchaAnswer(captcha = captcha))) {
                is Result.Success -> onSignInResponse(response = result.value)
                is Result.Failure -> handleSignInError(signInError = result.error)
            }
        }
    }

    private fun onSignInResponse(response: SignInState) {
        // Only SignInSuccess counts as done. Any other SignInState sends no analytics and no
        // notification; it just stops loading.
        when (response) {
            is SignInState.SignInSuccess -> {
                onSignInSuccess()
                deeplinkCapabilitiesBroadcaster.broadcastCapabilities(true)
                userTracking.leaveBreadcrumb(AnalyticsEvent.SignInEvent.SignInSuccessfulEvent)
                setSuccess(value = false)
            }

            else -> {
                reduce { clearSubmitState() }
            }
        }
    }

    /**
     * clearSubmitState, clearSignInError, clearLoadingState and clearErrorState all return the
     * same copy(loading = false); only where they are called differs.
     */
    private fun CaptchaUiState.clearSubmitState(): CaptchaUiState =
        copy(loading = false)

    private fun CaptchaUiState.setLoading(): CaptchaUiState =
        copy(loading = true)

    private fun reportError(errorCode: String, errorMessage: String) {
        // The flex-form flag is read on every call, so the kind of event follows its current
        // value. The standard event fills isUsingEmailIdentifier from
        // captchaNavArgs.isCaptchaEnabled.
        if (isFlexFormSignInUseCase()) {
            analytics.onEvent(AuthEvent.FlexFormSignInError(errorCode, errorMessage))
        } else {
            analytics.onEvent(
                SignInAnalyticsEvent.SignInError(
                    isUsingEmailIdentifier = captchaNavArgs.isCaptchaEnabled,
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                ),
            )
        }
    }

    private fun onSignInSuccess() {
        // A new SignInDestination is passed with Finished status, before the success event goes
        // out.
        metricTracker.stopTracking(SignInDestination(), TrackingController.TrackingStatus.Finished)
        if (isFlexFormSignInUseCase()) {
            analytics.onEvent(AuthEvent.FlexFormSignInSuccess)
        } else {
            analytics.onEvent(SignInAnalyticsEvent.SignInSuccess)
        }
    }

    private fun handleSignInError(signInError: SignInFailure) {
        // The exception is logged first, before any state change. The message comes from a lambda,
        // so it is built only when the logger calls it.
        Log.error(ErrorReport(), signInError.exception) {
            buildSignInErrorMessage(signInError)
        }

        // Only the FailedToSignIn and GenericFailure branches set errorCode, so a CaptchaFailure
        // is reported with an empty code.
        var errorCode = ""
        val errorMessage: String = when (signInError) {
            is SignInFailure.FailedToSignIn -> {
                errorCode = signInError.errorCode.orEmpty()
                // This code returns early. Loading is cleared and the screen navigates back, so no
                // analytics event or notification is sent for it.
                if (errorCode == "invalid.credentials") {
                    reduce { clearSignInError() }
                    navigate(CaptchaPresenter.NavigateBack)
                    return
                }
                // Any other server code is used directly as a label key; the literal "UNKNOWN", or
                // a code (or a missing one) whose label text is empty, falls back to the generic
                // error text.
                if (errorCode != "UNKNOWN") {
                    labels.getLabelByKey(errorCode).ifEmpty {
                        labels.getFormattedString(LabelStringIds.genericError)
                    }
                } else {
                    labels.getFormattedString(LabelStringIds.genericError)
                }
            }

            is SignInFailure.CaptchaFailure -> {
                // Loading is cleared here and again after the when; both copies give the same
                // state.
                reduce { clearErrorState() }
                labels.getFormattedString(LabelStringIds.captchaError)
            }

            is SignInFailure.GenericFailure -> {
                // A GenericFailure has no server code, so the fixed code "unexpected.error" is
                // reported with the generic text.
                errorCode = "unexpected.error"
                labels.getFormattedString(LabelStringIds.genericError)
            }
        }

        // The order is: reset state first, then report to analytics, then notify. All three use
        // the same errorCode and errorMessage.
        reduce { clearLoadingState() }
        reportError(errorCode = errorCode, errorMessage = errorMessage)
        showErrorNotification(errorMessage = errorMessage)
    }

    private fun buildSignInErrorMessage(signInError: SignInFailure): String {
        // The log line uses the key from signInErrorKey, not the label text the user sees.
        val errorKey = signInErrorKey(signInError)
        return "Error in sign in captcha: $errorKey"
    }

    private fun CaptchaUiState.clearSignInError(): CaptchaUiState {
        return copy(loading = false)
    }

    private fun CaptchaUiState.clearLoadingState(): CaptchaUiState {
        return copy(loading = false)
    }

    private fun CaptchaUiState.clearErrorState(): CaptchaUiState {
        return copy(loading = false)
    }
}
