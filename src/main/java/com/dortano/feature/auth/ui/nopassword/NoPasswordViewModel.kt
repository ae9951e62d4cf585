/*
 * Drives a screen that starts with the email from its navigation arguments and lets the user go
 * back or ask for the confirmation to be re-sent. On creation it records a screen analytics event
 * and starts two independent coroutines that fill the background image and the app logo into the
 * UI state. A re-send runs the authentication use case with the email and, from the returned step,
 * navigates to sign-up or sign-in or shows an error notification. The `loading` flag is raised
 * before that call and cleared on both success and failure. UI events reach the private handlers
 * only through `handleEvent`.
 */
package com.dortano.feature.auth.ui.nopassword

import app.applogo.mapping.toAppLogo
import auth.model.AuthStep
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.AuthenticationUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import auth.signin.FlexCredentials
import app.analytics.event.AuthEvent
import kotlinx.coroutines.flow.collectLatest
import logging.Log2
import logos.LogoScreen
import logtags.LogTags
import app.labels.toViewState
import inappnotifications.NotificationController
import common.result.Result

internal class NoPasswordViewModel(
    private val getFlexFormUseCase: AuthenticationUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val analytics: AnalyticsListener,
    private val labels: Labels,
    private val noPasswordNavArgs: NoPasswordArgs,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : BaseViewModel<NoPasswordUiState, NoPasswordUiEvent, NoPasswordNavEvent>(
    NoPasswordUiState(email = noPasswordNavArgs.email),
) {

    /**
     * Runs once per view-model instance, so the screen event is sent once even if the screen
     * recomposes. The background and logo loads run in parallel, and either may finish first.
     */
    init {
        analytics.onEvent(AuthEvent.FlexFormNoPasswordScreen)
        handleAuthenticationBackground()
        loadAppLogo()
    }

    private fun handleAuthenticationBackground() {
        launch {
            // The use case returns a flow, so the background keeps following new values while this
            // view model lives. A null URL sets the background to null.
            getAuthJourneyBackgroundUrlUseCase().collectLatest { imageUrl ->
                setState {
                    copy(
                        authenticationBackground = imageUrl?.toViewState(),
                    )
                }
            }
        }
    }

    private fun loadAppLogo() {
        launch {
            val appLogo = getAppLogoUseCase.execute(
                GetAppLogoUseCase.AppLogoRequest(
                    logoLocation = LogoScreen.AuthJourney,
                ),
            )
            // Unlike the background, the logo is fetched and applied only once.
            setState {
                copy(appLogo = appLogo.toAppLogo())
            }
        }
    }

    private fun onNavigateBack() {
        analytics.onEvent(AuthEvent.FlexFormNoPasswordBack)
        navigate(NoPasswordNavEvent.NavigateBack)
    }

    /**
     * The email comes from the state snapshot passed in by `handleEvent`, not from the nav args.
     * This is the same email unless the state was changed elsewhere.
     */
    private fun onReSendConfirmationClick(state: NoPasswordUiState) {
        // The info notification appears as soon as the user taps, before the request has a result.
        showInfoNotification(labels.getFormattedString(LabelStringIds.reSendConfirmationInfo))
        setState { copy(loading = true) }
        launch {
            when (val result = getFlexFormUseCase.execute(FlexCredentials.UserIdentifierCredentials(state.email))) {
                is Result.Success -> {
                    analytics.onEvent(AuthEvent.FlexFormNoPasswordClick)
                    setState { copy(loading = false) }
                    // Every branch runs after `loading` has been cleared. `SetUpPassword`,
                    // `InvalidTerritory` and `PartialAccountOtp` therefore leave the user on this
                    // screen with no message.
                    when (result.value) {
                        AuthStep.SignUp -> {
                            navigate(
                                NoPasswordNavEvent.NavigateToSignUp(
                                    deeplinkNavigation = noPasswordNavArgs.deeplinkNavigation,
                                    email = state.email,
                                ),
                            )
                        }

                        AuthStep.SignIn -> {
                            navigate(
                                NoPasswordNavEvent.NavigateToSignIn(
                                    email = state.email,
                                    deeplinkNavigation = noPasswordNavArgs.deeplinkNavigation,
                                ),
                            )
                        }

                        AuthStep.SetUpPassword -> Unit

                        AuthStep.InvalidTerritory -> Unit

                        // `None` gets the same generic warning as a failed request.
                        AuthStep.None -> {
                            showWarningNotification(labels.getFormattedString(LabelStringIds.genericError))
                        }

                        is AuthStep.PartialAccountOtp -> Unit
                    }
                }
                is Result.Failure -> {
                    // Besides the warning the user sees, the error and its message are logged.
                    Log2.error(LogTags(), result.error) { "Error in flex form no password: ${result.error.message}" }
                    setState { copy(loading = false) }
                    showWarningNotification(labels.getFormattedString(LabelStringIds.genericError))
                }
            }
        }
    }

    /**
     * The two notification helpers differ only in icon: Error for warnings, Success for
     * information.
     */
    private fun showWarningNotification(message: String) {
        inAppNotificationEvents.showNotification(InAppNotification(icon = InAppNotification.Icon.Error, message = InAppNotification.Label.Text(message)))
    }

    private fun showInfoNotification(message: String) {
        inAppNotificationEvents.showNotification(InAppNotification(icon = InAppNotification.Icon.Success, message = InAppNotification.Label.Text(message)))
    }

    override fun handleEvent(event: NoPasswordUiEvent, currentState: NoPasswordUiState) {
        when (event) {
            NoPasswordUiEvent.BackClick -> onNavigateBack()
            NoPasswordUiEvent.ReSendConfirmationClick -> onReSendConfirmationClick(currentState)
        }
    }

    companion object
}
