/*
 * View model for a screen where the user enters and confirms a new password, using a recovery code
 * taken from the navigation arguments. On creation it starts two coroutines: one mirrors the auth
 * background flow into state, and the other loads the logo and reports a screen-loaded event. Text
 * changes switch the update button on or off. A click sends the password pair, the recovery code,
 * and any id and token cached from an earlier NewPasswordRequired failure to the update use case.
 * Success navigates to account recovery; a failure is logged, shown as a notification, and for
 * some error kinds leads back.
 */
package com.dortano.feature.auth.ui.inputnewpassword

import com.dortano.analytics.api.AnalyticsListener
import app.account.password.UpdatePasswordException
import app.analytics.event.AuthEvent
import app.applogo.mapping.toAppLogo
import app.labels.toViewState
import com.dortano.app.labels.updatePasswordErrorKey
import app.report.ErrorReport
import common.result.Result
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.auth.usecase.UpdatePasswordUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController
import logging.Log2
import logos.LogoScreen
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.flow.collectLatest

internal class InputNewPasswordViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val analytics: AnalyticsListener,
    private val navArgs: InputNewPasswordParams,
    private val labels: Labels,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val updatePasswordUseCase: UpdatePasswordUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : BaseViewModel<InputNewPasswordUiState, InputNewPasswordEvent, InputNewPasswordNavigation>(
    initialState = InputNewPasswordUiState(),
) {
    init {
        handleAuthenticationBackground()
        loadAppLogo()
    }

    private fun showNotification(message: String) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(message),
            ),
        )
    }

    private fun handleAuthenticationBackground() {
        launch {
            // collectLatest drops the previous emission's handling when a new one arrives, so
            // state follows the newest widget; a null widget clears the background to null.
            getAuthJourneyBackgroundUrlUseCase
                .invoke()
                .collectLatest { authJourneyWidget ->
                    setState {
                        copy(
                            authenticationBackground = authJourneyWidget?.let { it.toViewState() },
                        )
                    }
                }
        }
    }

    private fun handleUpdatePasswordError(error: UpdatePasswordException) {
        Log2.error(ErrorReport(), error.cause) {
            buildErrorMessage(error)
        }
        // Generic and NewPasswordRequired look up a label by their error code, and other kinds use
        // the generic text. If the resolved text still contains the raw code, for example when the
        // label text equals the code itself, the generic error text is shown instead.
        val message = when (error) {
            is UpdatePasswordException.Generic -> labels.getLabelByKey(error.errorCode)
            is UpdatePasswordException.NewPasswordRequired -> {
                // Keeps the id and CSRF token from this failure in state, so the next update click
                // sends them along.
                setState { withErrorState(error, this) }
                labels.getLabelByKey(error.errorCode)
            }

            is UpdatePasswordException.Rejected,
            is UpdatePasswordException.Unexpected,
            is UpdatePasswordException.Wrapped,
            -> labels.getFormattedString(LabelStringIds.genericError)
        }.takeIf { message -> isNewError(message, error) }
            ?: labels.getFormattedString(LabelStringIds.genericError)
        showNotification(message = message)
        // Only Rejected and Unexpected leave the screen; for the other kinds the user stays and
        // can try again.
        if (error is UpdatePasswordException.Rejected || error is UpdatePasswordException.Unexpected) {
            navigate(InputNewPasswordNavigation.NavigateBack)
        }
    }

    private fun buildErrorMessage(error: UpdatePasswordException) =
        "Error in update password: ${error.updatePasswordErrorKey()}"

    private fun withErrorState(
        error: UpdatePasswordException,
        it: InputNewPasswordUiState,
    ): InputNewPasswordUiState {
        // Precondition: the caller passes only NewPasswordRequired, which is why it is called just
        // from that branch. Any other subtype would throw ClassCastException here.
        val newPasswordRequiredException = error as UpdatePasswordException.NewPasswordRequired
        return it.copy(
            cachedNewPasswordId = newPasswordRequiredException.enterNewPasswordId,
            csrfToken = newPasswordRequiredException.csrfToken,
        )
    }

    private fun handleInputChanged(event: InputNewPasswordEvent.TextFieldsChange) {
        setState { withInputChanged(event, this) }
    }

    /**
     * The button is enabled only when both fields hold a non-whitespace character. For example,
     * "abc" and "  " give false. Whether the two values match is not checked here.
     */
    private fun withInputChanged(
        event: InputNewPasswordEvent.TextFieldsChange,
        it: InputNewPasswordUiState,
    ) = it.copy(
        isUpdatePasswordButtonEnabled = !event.password.isBlank() && !event.confirmPassword.isBlank(),
    )

    private fun handleUpdatePasswordClicked(
        event: InputNewPasswordEvent.UpdatePasswordClicked,
        currentState: InputNewPasswordUiState,
    ) {
        // The id and token are read from the snapshot passed in, before the state copy is cleared
        // below. This way the values cached by the previous failure still reach this request.
        val cachedNewPasswordId = currentState.cachedNewPasswordId
        val csrfToken = currentState.csrfToken
        launch {
            setState {
                // Clearing the cached id and token means each pair is sent at most once. A new
                // NewPasswordRequired failure stores a fresh pair.
                copy(isLoading = true, cachedNewPasswordId = "", csrfToken = "")
            }
            val result = updatePasswordUseCase.execute(
                UpdatePasswordUseCase.Params(
                    password = event.password,
                    confirmPassword = event.confirmPassword,
                    resetPasswordToken = navArgs.recoveryCode,
                    cachedNewPasswordId = cachedNewPasswordId,
                    csrfToken = csrfToken,
                ),
            )
            if (result is Result.Success) {
                // On success, navArgs.deeplinkNavigation must be non-null, or the !! throws before
                // the state and analytics steps below run.
                navigate(
                    InputNewPasswordNavigation.NavigateToAccountRecovery(
                        recoveryCode = result.value.recoveryCode,
                        deeplinkNavigation = navArgs.deeplinkNavigation!!,
                    ),
                )
            }
            if (result is Result.Failure) {
                handleUpdatePasswordError(error = result.error)
            }
            // The loading flag is reset after both outcomes, after the navigation or error
            // handling has been requested.
            setState {
                copy(isLoading = false)
            }
            // The click event is reported once per attempt, whatever the result.
            analytics.onEvent(AuthEvent.ResetPasswordScreenUpdateClicked)
        }
    }

    // True when the resolved message does not contain the raw error code.
    private fun isNewError(errorMessage: String, error: UpdatePasswordException): Boolean =
        !errorMessage.contains(error.errorCode)

    private fun loadAppLogo() {
        // Runs on the main dispatcher from the provider. The loaded event is sent only after the
        // logo is in state.
        launch(context = dispatcherProvider.main()) {
            val logo = getAppLogoUseCase.execute(
                GetAppLogoUseCase.AppLogoRequest(
                    logoLocation = LogoScreen.AuthJourney,
                ),
            )
            setState {
                copy(appLogo = logo.toAppLogo())
            }
            analytics.onEvent(AuthEvent.ResetPasswordScreenLoaded)
        }
    }

    /**
     * Clicks go with the state snapshot captured when the event was handled. Back navigates
     * without any cleanup.
     */
    override fun handleEvent(event: InputNewPasswordEvent, currentState: InputNewPasswordUiState) {
        when (event) {
            is InputNewPasswordEvent.UpdatePasswordClicked -> {
                handleUpdatePasswordClicked(
                    event,
                    currentState = currentState,
                )
            }

            is InputNewPasswordEvent.TextFieldsChange -> handleInputChanged(event)
            InputNewPasswordEvent.BackClick ->
                navigate(
                    InputNewPasswordNavigation.NavigateBack,
                )
        }
    }
}
