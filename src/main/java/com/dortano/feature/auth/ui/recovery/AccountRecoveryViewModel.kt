/*
 * Runs the account recovery screen. Its state starts from the recovery code and screen type in the
 * navigation arguments, and the background and logo are filled in later as they load. On creation
 * it logs a page-load analytics event and then starts both loads. Each user event is logged to
 * analytics and then routed. A landing error message leads to identifier input or sign-in,
 * depending on a feature flag. Without one, the user goes to the deeplink handler or to profile
 * selection.
 */
package com.dortano.feature.auth.ui.recovery

import app.analytics.event.AuthEvent
import app.labels.toViewState
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.collectLatest
import app.applogo.mapping.toAppLogo
import logos.LogoScreen

internal class AccountRecoveryViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val navArgs: AccountRecoveryArguments,
    private val featureFlags: FeatureFlags,
    private val labels: Labels,
    private val analytics: AnalyticsListener,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : BaseViewModel<AccountRecoveryUiState, AccountRecoveryUiEvent, AccountRecoveryNavigation>(
    AccountRecoveryUiState(
        recoveryCode = navArgs.recoveryCode,
        accountRecoveryScreenType = navArgs.screenType,
    ),
) {

    init {
        // afterReset is true only for the AfterResettingPassword screen type; any other type
        // reports false.
        analytics.onEvent(AuthEvent.AccountRecoveryPageLoaded(afterReset = navArgs.screenType == AccountRecoveryScreenType.AfterResettingPassword))
        handleAuthenticationBackground()
        loadAppLogo()
    }

    private fun handleAuthenticationBackground() {
        launch {
            // collectLatest drops unfinished work when a new value arrives, so the latest emission
            // sets the background; a null widget clears it back to null.
            getAuthJourneyBackgroundUrlUseCase()
                .collectLatest { widget ->
                    reduce {
                        copy(authenticationBackground = widget?.toViewState())
                    }
                }
        }
    }

    private fun loadAppLogo() {
        // The logo is fetched once, on the main dispatcher, and state is updated a single time
        // when the use case returns.
        launch(dispatcherProvider.main()) {
            val logo = getAppLogoUseCase.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.AuthJourney))
            reduce { copy(appLogo = logo.toAppLogo()) }
        }
    }

    private fun handleSignInError(signInErrorMessage: String?) {
        // Both branches pass the same deeplink context and message, which may be null; the flag
        // only chooses which entry screen the user lands on.
        if (featureFlags.isEnabled(FeatureFlag2.FlexForm)) {
            navigate(
                AccountRecoveryNavigation.NavigateToInputUserIdentifier(
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                    landingErrorMessage = signInErrorMessage,
                ),
            )
        } else {
            navigate(
                AccountRecoveryNavigation.NavigateToSignIn(
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                    landingErrorMessage = signInErrorMessage,
                ),
            )
        }
    }

    private fun showDeeplinkMissingNotification() {
        // A pending deeplink wins; the success notification is built only when there is no
        // deeplink to follow.
        if (navArgs.deeplinkNavigation.hasDeeplink) {
            navigate(AccountRecoveryNavigation.NavigateToDeeplinkHandler)
        } else {
            val notification = InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = InAppNotification.Label.Text(
                    labels.getFormattedString(LabelStringIds.accountRecoveryNotificationMessage),
                ),
            )

            navigate(
                AccountRecoveryNavigation.NavigateToWhoIsWatching(
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                    landingNotification = notification,
                ),
            )
        }
    }

    override fun handleEvent(event: AccountRecoveryUiEvent, currentState: AccountRecoveryUiState) {
        // The message comes from the navigation arguments, not from currentState, so it stays the
        // same for the whole life of this view model.
        val landingErrorMessage = navArgs.landingErrorMessage
        when (event) {
            ContinueClick -> {
                analytics.onEvent(AuthEvent.AccountRecoveryContinueAfterPasswordResetClick)
                // ContinueClick always goes to sign-in or identifier input, passing a null message
                // through when none was given.
                handleSignInError(landingErrorMessage)
            }
            GotIt -> {
                analytics.onEvent(AuthEvent.AccountRecoveryContinueAfterSignUpClick)
                // Without a value from the nav args the journey continues via deeplink or profile selection.
                if (landingErrorMessage != null) {
                    handleSignInError(landingErrorMessage)
                } else {
                    showDeeplinkMissingNotification()
                }
            }
        }
    }
}
