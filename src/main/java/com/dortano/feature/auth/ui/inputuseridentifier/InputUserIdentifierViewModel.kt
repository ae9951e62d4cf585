/*
 * Drives the screen where a user enters an email or a mobile number to begin authentication,
 * turning UI actions into state updates, analytics events, in-app notifications and navigation
 * events. handleEvent receives each action. Typing only toggles the continue button, while
 * continuing submits credentials to the authentication use case and branches on the returned step
 * or failure. Initialisation starts separate coroutines for the background, the country codes and
 * the logo, and each writes its own field of the UI state through reduce. A flag in
 * SavedStateHandle makes sure the landing error passed in the navigation arguments is shown at
 * most once, even if the view model is recreated.
 */
package com.dortano.feature.auth.ui.inputuseridentifier

import androidx.lifecycle.SavedStateHandle
import auth.model.AuthStep
import app.labels.Identifier
import app.labels.accountStatusLabel
import app.labels.toDisplayString
import app.labels.toViewState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.AuthenticationUseCase
import com.dortano.feature.auth.usecase.FetchListUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.auth.usecase.IsSignUpEnabledUseCase
import com.dortano.feature.auth.usecase.PartialAccountsSupportUseCase
import com.dortano.feature.billing.usecase.HasPendingPurchaseUseCase
import com.dortano.feature.billing.usecase.IsUserOnSignInFlowUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import config.ConfigProvider
import app.analytics.event.AuthEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.collectLatest
import logging.Log
import app.applogo.mapping.toAppLogo
import logos.LogoScreen
import inappnotifications.NotificationController
import app.report.ErrorReport
import common.result.Result
import auth.signin.FlexCredentials

/**
 * The base class owns the UI state, starting from a default InputUserIdentifierUiState. Every
 * change here goes through reduce with copy, so any field that a given update does not name keeps
 * its current value.
 */
@Instrumented
internal class InputUserIdentifierViewModel(
    private val getFlexFormUseCase: AuthenticationUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val isUserOnSignInFlowUseCase: IsUserOnSignInFlowUseCase,
    private val hasPendingTransactionsUseCase: HasPendingPurchaseUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val getCountryCodesUseCase: FetchListUseCase,
    private val isSignupEnabledUseCase: IsSignUpEnabledUseCase,
    private val analytics: AnalyticsListener,
    private val labels: Labels,
    private val configs: ConfigProvider,
    private val navArgs: InputUserIdentifierArguments,
    private val featureFlags: FeatureFlags,
    private val isPartialAccountsEnabledUseCase: PartialAccountsSupportUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : BaseViewModel<InputUserIdentifierUiState, InputUserIdentifierAction, InputUserIdentifierEvent>(
    initialState = InputUserIdentifierUiState(),
) {

    companion object {}

    /**
     * Runs once when the view model is created. The email-screen view event is skipped when the
     * user arrives from the mobile flex form, and isFlexFormMobileEnabled is set from the same
     * argument regardless of whether the asynchronous loads have finished.
     */
    init {
        if (navArgs.isFromFlexFormMobile.not()) {
            analytics.onEvent(AuthEvent.FlexFormInputEmailScreen)
        }
        handleAuthenticationBackground()
        launch {
            loadCountryCodes()
        }
        reduce { copy(isFlexFormMobileEnabled = navArgs.isFromFlexFormMobile) }
        loadAppLogo()
        restoreErrorNotification()
    }

    // The saved state flag keeps the landing error from being shown more than once.
    private fun restoreErrorNotification() {
        // A missing key reads as null, which is treated like false, so the notification appears on
        // the first creation.
        val notificationShown: Boolean? = savedStateHandle["LandingErrorHasDisplayed"]
        // Runs only when a mobile number argument is present, and that argument's text is itself
        // used as the notification message.
        navArgs.mobileNumber?.takeIf { notificationShown != true }?.let {
            inAppNotificationEvents.showNotification(
                InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    message = InAppNotification.Label.Text(it),
                ),
            )
            // The flag is written after the notification is shown, so a recreated view model finds
            // true and does not show it again.
            savedStateHandle["LandingErrorHasDisplayed"] = true
        }
    }

    private fun handleAuthenticationBackground() {
        launch {
            // collectLatest keeps applying new backgrounds for as long as the coroutine lives. A
            // null widget sets the background back to null.
            getAuthJourneyBackgroundUrlUseCase().collectLatest { widget ->
                reduce { copy(authenticationBackground = widget?.toViewState()) }
            }
        }
    }

    private fun navigateOnTerritoryError() {
        Log.error(ErrorReport()) { "Invalid territory on input email" }
        // The feature flag chooses between a dedicated service-unavailable screen and a template
        // page whose slug comes from the auth config.
        if (featureFlags.isEnabled(FeatureFlag.ServiceUnavailableMigration)) {
            navigate(
                InputUserIdentifierEvent.NavigateToServiceUnavailable(
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                ),
            )
        } else {
            val slug = configs.get().auth().territoryError().slug()
            navigate(
                InputUserIdentifierEvent.NavigateToTemplate(
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                    slug = slug,
                ),
            )
        }
    }

    private fun navigateWithIdentifier(flexSignInToken: String, userIdentifier: Identifier) {
        when {
            userIdentifier is Identifier.Email &&
                isPartialAccountsEnabledUseCase(PartialAccountsSupportUseCase.SignInMethod.Email) -> {
                navigate(
                    InputUserIdentifierEvent.NavigateToPartialAccountOtp(
                        deeplinkNavigation = navArgs.deeplinkNavigation,
                        email = userIdentifier.email,
                        token = flexSignInToken,
                    ),
                )
            }

            userIdentifier is Identifier.MobileNumber &&
                isPartialAccountsEnabledUseCase(PartialAccountsSupportUseCase.SignInMethod.MobileNumber) -> {
                navigate(
                    InputUserIdentifierEvent.NavigateToPartialAccountOtp(
                        deeplinkNavigation = navArgs.deeplinkNavigation,
                        mobileCountryCode = userIdentifier.countryCode,
                        mobileNumber = userIdentifier.mobileNumber,
                        token = flexSignInToken,
                    ),
                )
            }

            userIdentifier is Identifier.Email -> {
                showErrorNotification(LabelStringIds.PartialAccountEmailNotSupported)
            }

            else -> {
                showErrorNotification(LabelStringIds.PartialAccountMobileNumberNotSupported)
            }
        }
    }

    private fun proceedIfSignupEnabled(userIdentifier: String) {
        // A SignUp step from the server still stops here with an error notification when sign-up
        // is disabled.
        if (isSignupEnabledUseCase()) {
            navigateToNextStep(userIdentifier)
        } else {
            showErrorNotification(LabelStringIds.signUpUnavailable)
        }
    }

    /**
     * Returns true when the label text found for the code contains the code itself. In that case
     * the failure branch shows the accountStatusLabel variant of the code instead of the plain
     * label.
     */
    private fun isKnownErrorMessage(errorCode: String): Boolean {
        val message = labels.getLabelByKey(errorCode)
        return message.contains(errorCode)
    }

    private fun loadAppLogo() {
        launch {
            // Requests the logo configured for the auth journey screen.
            val appLogo = getAppLogoUseCase.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.AuthJourney))
            reduce {
                copy(
                    appLogo = appLogo.toAppLogo(),
                )
            }
        }
    }

    private suspend fun loadCountryCodes() {
        // A null result is stored as an empty list, so the state never holds null country codes.
        val countryCodes = getCountryCodesUseCase.load()
        reduce { copy(countryCodes = countryCodes.orEmpty()) }
    }

    /**
     * Used for the SetUpPassword step and receives the display string of whichever identifier type
     * was entered.
     */
    private fun navigateToEmail(userIdentifier: String) {
        navigate(
            InputUserIdentifierEvent.NavigateToNoPassword(
                deeplinkNavigation = navArgs.deeplinkNavigation,
                email = userIdentifier,
            ),
        )
    }

    private fun navigateToSignIn(userIdentifier: Identifier) {
        // Mobile numbers always pass fromFlexFormMobile as true, while emails forward the
        // navigation argument unchanged.
        when (userIdentifier) {
            is Identifier.Email -> navigate(
                InputUserIdentifierEvent.NavigateToSignIn(
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                    fromFlexFormMobile = navArgs.isFromFlexFormMobile,
                    email = userIdentifier.email,
                ),
            )

            is Identifier.MobileNumber -> navigate(
                InputUserIdentifierEvent.NavigateToSignIn(
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                    fromFlexFormMobile = true,
                    mobileNumber = userIdentifier.mobileNumber,
                    countryCode = userIdentifier.countryCode,
                ),
            )
        }
    }

    private fun navigateToSignInLanding() {
        navigate(
            InputUserIdentifierEvent.NavigateBack,
        )
    }

    private fun trackEvent() {
        analytics.onEvent(AuthEvent.CountryCodeSelected)
    }

    /**
     * loading is set before the request and cleared in both the success and failure branches. The
     * credential subtype follows the identifier subtype, and both carry the same display string.
     */
    private fun onDonePressed(userIdentifier: Identifier) {
        reduce { copy(loading = true) }
        val displayEntry = userIdentifier.toDisplayString()
        val credentials: FlexCredentials = when (userIdentifier) {
            is Identifier.MobileNumber -> FlexCredentials.MobileFlexCredentials(displayEntry)
            is Identifier.Email -> FlexCredentials.UserIdentifierCredentials(displayEntry)
        }
        launch {
            when (val result = getFlexFormUseCase.execute(credentials)) {
                is Result.Success -> {
                    val flexFormResponse = result.value
                    // Success is tracked before branching, so every successful response counts,
                    // including None and steps that end in an error notification.
                    trackPrimaryAction()
                    reduce { copy(loading = false) }
                    when (flexFormResponse) {
                        AuthStep.SignUp -> {
                            proceedIfSignupEnabled(displayEntry)
                        }

                        AuthStep.SignIn -> {
                            navigateToSignIn(userIdentifier)
                        }

                        AuthStep.SetUpPassword -> {
                            navigateToEmail(displayEntry)
                        }

                        AuthStep.InvalidTerritory -> {
                            navigateOnTerritoryError()
                        }

                        is AuthStep.PartialAccountOtp -> {
                            // The sign-in token from the OTP step is forwarded so the next screen
                            // can continue the same attempt.
                            navigateWithIdentifier(flexFormResponse.flexSignInToken, userIdentifier)
                        }

                        AuthStep.None -> {
                            showErrorNotification(LabelStringIds.genericError)
                        }
                    }
                }

                is Result.Failure -> {
                    val throwable = result.error
                    Log.error(ErrorReport(), throwable.cause) {
                        "Failed to check email on input email: ${throwable.message}"
                    }

                    // The exception message serves as both the label key looked up below and the
                    // error code reported to analytics.
                    val errorCode = throwable.message.orEmpty()
                    val errorMessage = when {
                        isKnownErrorMessage(errorCode) -> labels.getFormattedString(errorCode.accountStatusLabel())
                        else -> labels.getLabelByKey(errorCode)
                    }
                    // Unlike showErrorNotification, this notification is announced assertively and
                    // shows text that is already resolved rather than a label id.
                    showAnnouncementNotification(errorMessage)
                    reduce { copy(loading = false) }
                    trackErrorEventWithMessage(errorCode, errorMessage)
                }
            }
        }
    }

    /**
     * The button is enabled only when the field for the current identifier type holds
     * non-whitespace text. For example, an email of three spaces disables it.
     */
    private fun updateIdentifierValidity(userIdentifier: Identifier) {
        val isButtonEnabled = when (userIdentifier) {
            is Identifier.MobileNumber -> userIdentifier.mobileNumber.isBlank() == false
            is Identifier.Email -> userIdentifier.email.isBlank() == false
        }
        reduce {
            copy(
                isContinueButtonEnabled = isButtonEnabled,
            )
        }
    }

    private fun showErrorNotification(messageId: Int) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(labels.getFormattedString(messageId)),
            ),
        )
    }

    private fun showAnnouncementNotification(text: String) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(text),
                announcement = InAppNotification.Announcement.Assertive,
            ),
        )
    }

    private fun navigateToNextStep(userIdentifier: String) {
        // The sign-up route is taken when the post-sign-up flag is on and the user is not on the
        // sign-in flow, or whenever a purchase is pending. For example, with the flag off but a
        // pending purchase, the user goes to NavigateToSignUp. With the flag on, the user on the
        // sign-in flow and nothing pending, the user goes to NavigateToIxviRix.
        val isPostSignUpEnabled = featureFlags.isEnabled(FeatureFlag.IxviRixAfterSignUpFlexForm) &&
            !isUserOnSignInFlowUseCase()
        when {
            isPostSignUpEnabled || hasPendingTransactionsUseCase() -> {
                navigate(
                    InputUserIdentifierEvent.NavigateToSignUp(
                        deeplinkNavigation = navArgs.deeplinkNavigation,
                        productsCardSku = navArgs.email,
                        email = userIdentifier,
                    ),
                )
            }

            else -> {
                navigate(
                    InputUserIdentifierEvent.NavigateToIxviRix(
                        deeplinkNavigation = navArgs.deeplinkNavigation,
                        email = userIdentifier,
                    ),
                )
            }
        }
    }

    private fun trackErrorEventWithMessage(errorCode: String, errorMessage: String) {
        // The event type follows how the screen was entered, not which identifier type was
        // submitted.
        val event = when (navArgs.isFromFlexFormMobile) {
            true -> AuthEvent.FlexFormInputMobileError(
                errorCode = errorCode,
                errorMessage = errorMessage,
            )
            false -> AuthEvent.FlexFormInputEmailError(
                errorCode = errorCode,
                errorMessage = errorMessage,
            )
        }
        analytics.onEvent(event)
    }

    private fun trackPrimaryAction() {
        val event = when (navArgs.isFromFlexFormMobile) {
            true -> AuthEvent.FlexFormInputMobileSuccess
            false -> AuthEvent.FlexFormInputEmailSuccess
        }
        analytics.onEvent(event)
    }

    /**
     * Single entry point for UI actions. Each action maps to one private handler, and only
     * ContinueClick starts network work.
     */
    override fun handleEvent(event: InputUserIdentifierAction, currentState: InputUserIdentifierUiState) {
        when (event) {
            InputUserIdentifierAction.CountryCodeSelected -> trackEvent()
            InputUserIdentifierAction.BackClick -> navigateToSignInLanding()
            is InputUserIdentifierAction.ContinueClick -> onDonePressed(event.userIdentifier)
            is InputUserIdentifierAction.TextFieldsChange -> {
                updateIdentifierValidity(event.userIdentifier)
            }
        }
    }
}
