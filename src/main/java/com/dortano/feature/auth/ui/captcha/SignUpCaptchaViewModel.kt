/*
 * Runs the sign-up variant of the captcha step: submitting a captcha calls the sign-up use case
 * with the values held in captchaNavArgs, then finishes sign-up or reports the failure. Control
 * goes from setting loading, to a coroutine, to a branch on the Result. A CaptchaData reply clears
 * loading, and Success either completes sign-up or navigates to GarveTia, depending on a feature
 * flag. Failure logs the error, clears loading, sends an analytics error event and shows a
 * notification. Completion stops SignUpMetricFlow tracking and sends a flex-form or plain success
 * event.
 */
package com.dortano.feature.auth.ui.captcha

import app.analytics.event.AuthEvent
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.account.usecase.GetAccountUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.ui.signup.SignUpMetricFlow
import com.dortano.feature.auth.usecase.CaptchaResetUseCase
import com.dortano.feature.auth.usecase.CaptchaUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCase
import com.dortano.feature.auth.usecase.SignUpUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import dagger.hilt.android.lifecycle.HiltViewModel
import errorkeys.signUpErrorKey
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.signup.dataCapture.IsFirstPartyDataCollectionEnabledUseCase
import inappnotifications.NotificationController
import javax.inject.Inject
import logging.Log
import app.report.ErrorReport
import common.result.Result
import app.signup.CaptchaState
import app.signup.SignUpError
import tracking2.TrackingController

/**
 * Most dependencies go straight to CaptchaViewModel; only those the submission and completion
 * paths here use are also kept as private properties.
 */
@HiltViewModel
internal class SignUpCaptchaViewModel @Inject constructor(
    getAppLogoUseCase: GetAppLogoUseCase,
    private val captchaNavArgs: CaptchaFormState,
    private val signUpUseCase: SignUpUseCase,
    private val isFlexFormSignUpUseCase: IsSignUpFlowEnabledUseCase,
    observeCaptchaUseCase: CaptchaUseCase,
    refreshCaptchaUseCase: CaptchaResetUseCase,
    getFirstPartyDataUseCase: GetAccountUseCase,
    analytics: AnalyticsListener,
    inAppNotificationEvents: NotificationController,
    private val featureFlags: FeatureFlags,
    private val labels: Labels,
    private val metricTracker: TrackingController,
    ensureUserEntitlementsAreSetUseCase: EnsureEntitlementsSetUseCase,
    isFirstPartyDataCollectionEnabledUseCase: IsFirstPartyDataCollectionEnabledUseCase,
    getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : CaptchaViewModel(
    getAppLogoUseCase = getAppLogoUseCase,
    captchaNavArgs = captchaNavArgs,
    observeCaptchaUseCase = observeCaptchaUseCase,
    getAuthJourneyBackgroundUrlUseCase = getAuthJourneyBackgroundUrlUseCase,
    refreshCaptchaUseCase = refreshCaptchaUseCase,
    getFirstPartyDataUseCase = getFirstPartyDataUseCase,
    analytics = analytics,
    inAppNotificationEvents = inAppNotificationEvents,
    ensureEntitlementsSetUseCase = ensureUserEntitlementsAreSetUseCase,
    isFirstPartyDataCollectionEnabledUseCase = isFirstPartyDataCollectionEnabledUseCase,
) {

    override fun submitCaptcha(captcha: String) {
        // Loading is set before launching, so progress shows at once; the Success branch never
        // clears it, unlike CaptchaData and Failure.
        reduce { copy(loading = true) }
        launch {
            // subtitle fills both email and confirmEmail, title fills password and submitLabel
            // fills confirmPassword, with null fields sent as empty strings.
            val signUpResponse = signUpUseCase(
                SignUpUseCase.Params(
                    email = captchaNavArgs.subtitle.orEmpty(),
                    confirmEmail = captchaNavArgs.subtitle.orEmpty(),
                    password = captchaNavArgs.title.orEmpty(),
                    confirmPassword = captchaNavArgs.submitLabel.orEmpty(),
                    consents = captchaNavArgs.validationErrors,
                    captcha = captcha,
                ),
            )

            when (signUpResponse) {
                is Result.Success -> handleSignUpResponse(signUpResponse.value)
                is Result.Failure -> handleSignUpError(signUpResponse.error)
            }
        }
    }

    private fun handleSignUpResponse(signUpResponse: CaptchaState) {
        // CaptchaData only clears loading, so the user stays on this screen without navigation or
        // notification.
        when (signUpResponse) {
            is CaptchaState.CaptchaData -> reduce { copy(loading = false) }
            is CaptchaState.Success -> continueAfterSignUp()
        }
    }

    /**
     * Both onContinue and the flag-off branch of continueAfterSignUp run this, so either path sets
     * success first and then records completion.
     */
    private fun completeSignUp() {
        setSuccess(true)
        onSignUpFinished()
    }

    /**
     * With AccountLevelGarveTia on, this is the only route in this class to completeSignUp after a
     * successful sign-up.
     */
    override fun onContinue() {
        completeSignUp()
    }

    private fun onSignUpFinished() {
        metricTracker.stopTracking(
            trackingMarker = SignUpMetricFlow(),
            status = TrackingController.TrackingStatus.Finished,
        )
        // isFlexFormSignUpUseCase is invoked at call time, so the event matches the flow state
        // when sign-up finishes.
        if (isFlexFormSignUpUseCase()) analytics.onEvent(AuthEvent.FlexFormSignUpSuccess) else analytics.onEvent(
            AuthEvent.SignUpSuccess,
        )
    }

    private fun handleSignUpError(signUpError: SignUpError) {
        // The log gets the exception and signUpErrorKey, while analytics gets the raw errorCode.
        Log.error(ErrorReport(), signUpError.exception) { "Error in sign up captcha: ${signUpError.signUpErrorKey}" }
        reduce {
            copy(loading = false)
        }
        // The message starts as the generic error. For example, a FailedToSignUp whose errorCode
        // maps to a non-empty label shows that label. Any other error type, or a code with an
        // empty label, keeps the generic text.
        var errorMessage = labels.getFormattedString(LabelStringIds.genericError)
        // errorCode is read for every error type and reaches analytics even when the message stays
        // generic.
        val errorCode = signUpError.errorCode
        if (
            signUpError is SignUpError.FailedToSignUp ||
            signUpError is SignUpError.CaptchaFailure
        ) {
            labels.getLabelByKey(signUpError.errorCode.orEmpty())
                .takeIf { it.isNotEmpty() }
                ?.let { errorMessage = it }
        }
        emitCaptchaError(errorCode)
        showErrorNotification(errorMessage)
    }

    private fun emitCaptchaError(errorCode: String?) {
        // This mirrors the success split: FlexFormSignUpError or SignUpError, chosen by the same
        // use case, each carrying the possibly null errorCode.
        if (isFlexFormSignUpUseCase()) analytics.onEvent(AuthEvent.FlexFormSignUpError(errorCode = errorCode)) else analytics.onEvent(
            AuthEvent.SignUpError(errorCode = errorCode),
        )
    }

    private fun continueAfterSignUp() {
        // With AccountLevelGarveTia on, completeSignUp is not called here, and success is only
        // set once onContinue runs.
        if (featureFlags.isEnabled(FeatureFlag.AccountLevelGarveTia)) {
            // loading is left set on this path, and no success event is sent yet.
            navigate(CaptchaPresenter.NavigateToGarveTia)
        } else {
            completeSignUp()
        }
    }
}
