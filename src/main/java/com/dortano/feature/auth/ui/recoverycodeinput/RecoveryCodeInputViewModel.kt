/*
 * Drives the screen where a user types a password-recovery code. Construction seeds the state with
 * the recovery token from the navigation arguments. It then starts collecting the auth background,
 * loads the logo and records a page-load event. Back presses navigate away, and text changes only
 * toggle the continue button. A continue click sends the token plus the typed code, then either
 * moves on to the new-password screen or reports the failure through a notification, a log entry,
 * a failure state and an analytics event.
 */
package com.dortano.feature.auth.ui.recoverycodeinput

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.AuthStepUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.analytics.event.RecoveryCodeEvent.RecoveryCodeContinueCtaClick
import app.analytics.event.RecoveryCodeEvent.RecoveryCodeError
import app.analytics.event.RecoveryCodeEvent.RecoveryCodeInputPageLoad
import app.applogo.mapping.toAppLogo
import app.labels.availabilityLabel
import app.labels.toViewState
import app.report.ErrorReport
import auth.model.RecoveryCodeForm
import auth.model.RecoveryCodeFormError
import auth.model.ResetPasswordResult
import common.result.Result
import auth.verify.ContentAvailability
import inappnotifications.NotificationController
import java.io.IOException
import kotlinx.coroutines.flow.collect
import logging.Log2
import logos.AppLogo
import logos.LogoScreen

/**
 * The initial state holds only the token, and every later field is filled in by setState copies
 * made in the methods below.
 */
@Suppress("TooManyFunctions")
internal class RecoveryCodeInputViewModel(
    private val analytics: AnalyticsListener,
    private val submitRecoveryCodeFormUseCase: AuthStepUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val labels: Labels,
    private val recoveryCodeInputNavArgs: RecoveryCodeInputNavArgs,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : BaseViewModel<
        RecoveryCodeInputUiState,
        RecoveryCodeInputEvent,
        RecoveryCodeInputNavigationEvent,
        >(RecoveryCodeInputUiState(recoveryCodeToken = recoveryCodeInputNavArgs.token)) {

    /**
     * All three steps run once per view model instance. The two launched loads update state
     * independently, so the logo and the background may arrive in either order.
     */
    init {
        handleAuthenticationBackground()
        loadAppLogo()
        trackScreenView()
    }

    private fun handleAuthenticationBackground() {
        // Each emission from the flow replaces the background, and a null emission clears it.
        launch {
            getAuthJourneyBackgroundUrlUseCase()
                .collect { authJourneyWidget ->
                    setState {
                        copy(authenticationBackground = authJourneyWidget?.toViewState())
                    }
                }
        }
    }

    override fun handleEvent(
        event: RecoveryCodeInputEvent,
        currentState: RecoveryCodeInputUiState,
    ) {
        when (event) {
            RecoveryCodeInputEvent.BackPressed -> {
                navigate(RecoveryCodeInputNavigationEvent.NavigateBack)
            }

            is RecoveryCodeInputEvent.ContinueClick -> handleContinueClick(
                recoveryCode = event.recoveryCode,
            )

            is RecoveryCodeInputEvent.RecoveryCodeChanged -> onRecoveryCodeChanged(
                event.recoveryCode,
            )
        }
    }

    /**
     * The submission is set to Loading and the click is tracked before the coroutine starts. The
     * code submitted is the one carried by the event, because state keeps only the button flag and
     * not the text.
     */
    private fun handleContinueClick(recoveryCode: String) {
        setState { clearErrorState() }
        trackSubmitClick()
        launch {
            // The token is read from the latest state rather than from the constructor argument,
            // though nothing shown here changes it after construction.
            awaitState().let { currentState ->
                val result = submitRecoveryCodeFormUseCase.execute(
                    RecoveryCodeForm(
                        recoveryCodeToken = currentState.recoveryCodeToken,
                        recoveryCode = recoveryCode,
                    ),
                )
                // A success leads to navigation, and a failure leads to the shared error path.
                when (result) {
                    is Result.Success -> handleSubmitSuccess(result.value as ResetPasswordResult.ResetPasswordSuccess)
                    is Result.Failure -> handleError(result.error)
                }
            }
        }
    }

    private fun RecoveryCodeInputUiState.clearErrorState(): RecoveryCodeInputUiState {
        return copy(recoveryCodeSubmission = DataState.Loading())
    }

    private fun handleError(error: RecoveryCodeFormError) {
        // Only the availability-specific message is logged; the fallback labels are just shown.
        val message = (error.exception as? ContentAvailability)
            ?.run { labels.getFormattedString(availabilityLabel()) }
            .orEmpty()
        // The notification text is chosen in order. A ContentAvailability exception gives its
        // availability label, and an IOException gives the network error label. Any other
        // exception, or none at all, gives the general error label.
        showNotification(
            message.ifEmpty {
                if (error.exception is IOException) {
                    labels.getFormattedString(LabelStringIds.networkError)
                } else {
                    labels.getFormattedString(LabelStringIds.generalError)
                }
            },
        )
        Log2.error(ErrorReport(), error.exception) { "Error in recoveryCode Input: $message" }
        setState { setGenericError() }

        // A missing error code or exception message becomes an empty string, so the analytics
        // event always receives two strings.
        val errorCode = error.errorCode.orEmpty()
        val errorMessage = error.exception?.message.orEmpty()
        trackError(errorCode, errorMessage)
    }

    /**
     * The failure state carries a fixed placeholder throwable. The real error reaches only the
     * notification, the log and analytics.
     */
    private fun RecoveryCodeInputUiState.setGenericError(): RecoveryCodeInputUiState {
        return copy(recoveryCodeSubmission = DataState.Failure(Throwable(message = "error")))
    }

    /**
     * The state is marked Success before navigation. The reset token comes from the response, and
     * the deeplink argument is forwarded unchanged from the navigation args.
     */
    private fun handleSubmitSuccess(recoveryCodeResponse: ResetPasswordResult.ResetPasswordSuccess) {
        setState { markSuccess() }
        navigate(
            RecoveryCodeInputNavigationEvent.NavigateToInputNewPasswordScreen(
                resetPasswordToken = recoveryCodeResponse.resetPasswordToken,
                deeplinkNavigation = recoveryCodeInputNavArgs.deeplinkNavigation,
            ),
        )
    }

    private fun RecoveryCodeInputUiState.markSuccess(): RecoveryCodeInputUiState {
        return copy(recoveryCodeSubmission = DataState.Success(Unit))
    }

    private fun onRecoveryCodeChanged(recoveryCode: String) {
        setState { withRecoveryCode(recoveryCode) }
    }

    /**
     * For example, a code of only spaces disables the button, while " 12 " enables it.
     */
    private fun RecoveryCodeInputUiState.withRecoveryCode(recoveryCode: String): RecoveryCodeInputUiState {
        return copy(isContinueButtonEnabled = recoveryCode.isNotNullOrBlank())
    }

    private fun loadAppLogo() {
        launch {
            // This is a one-shot request for the auth-journey logo, and its result is mapped
            // before it is stored.
            getAppLogoUseCase.execute(
                GetAppLogoUseCase.AppLogoRequest(logoLocation = LogoScreen.AuthJourney),
            ).also { appLogo ->
                setState { withAppLogo(appLogo) }
            }
        }
    }

    private fun RecoveryCodeInputUiState.withAppLogo(appLogo: AppLogo): RecoveryCodeInputUiState {
        return copy(appLogo = appLogo.toAppLogo())
    }

    private fun showNotification(message: String) {
        // The assertive announcement asks accessibility services to read the error immediately
        // rather than waiting.
        inAppNotificationEvents.showNotification(
            notification = InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(message),
                announcement = InAppNotification.Announcement.Assertive,
            ),
        )
    }

    private fun trackSubmitClick() {
        analytics.onEvent(RecoveryCodeContinueCtaClick)
    }

    /**
     * Both arguments may be empty strings when the failure carried no code or message.
     */
    private fun trackError(errorCode: String, errorMessage: String) {
        analytics.onEvent(
            RecoveryCodeError(errorCode, errorMessage),
        )
    }

    private fun trackScreenView() {
        analytics.onEvent(RecoveryCodeInputPageLoad)
    }
}
