/*
 * The init block starts four things: a coroutine collecting the background, a synchronous read of
 * feature flags, a coroutine loading the logo and country codes, and an optional landing error
 * notification. Every change to state goes through setState copies. User input arrives only
 * through handleEvent, which passes each event to a private handler. A sign-in call sets loading
 * first, and the result handlers clear it. The result then branches three ways on success (home,
 * partial account, captcha) and three ways on failure. signInNavArgs is read throughout, mainly
 * for deeplinkNavigation, which is carried into every navigation that leaves the flow.
 */
package com.dortano.feature.auth.ui.signin

import app.analytics.event.AuthEvent
import app.analytics.event.PageNavigation
import app.applogo.mapping.toAppLogo
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.labels.Identifier
import app.labels.toDisplayString
import app.labels.toViewState
import app.report.ErrorReport
import authmodel.signInErrorKey
import auth.signin.SignInCredentials
import auth.signin.SignInFailure
import auth.signin.SignInState
import captcha2.SignUpCredentials
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.FetchListUseCase
import com.dortano.feature.auth.usecase.GenerateOtpUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase
import com.dortano.feature.auth.usecase.IsSignUpEnabledUseCase
import com.dortano.feature.auth.usecase.PartialAccountsSupportUseCase
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import common.result.Result
import deeplinks.DeeplinkCapabilitiesBroadcaster
import inappnotifications.NotificationController
import logging.Log2
import logos.LogoScreen
import tracking2.TrackingController
import java.io.IOException
import app.analytics.event.SignInEvent as SignInAnalyticsEvent

/**
 * Sign-in form: email or mobile number plus password, signing in through [SignInUseCase]; a
 * partial account goes on to the OTP form, a required captcha to the captcha screen, and "sign in
 * without password" asks for a one-time code by email.
 *
 * The route's arguments come through [SignInViewState]: `email`, `mobileNumber`, `errorMessage`
 * (the route's country code) and `password` (the route's landing error message).
 */
@Suppress("TooManyFunctions", "LongParameterList")
internal class SignInViewModel(
    private val signInUseCase: SignInUseCase,
    private val generateOtpUseCase: GenerateOtpUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val isSignUpEnabledUseCase: IsSignUpEnabledUseCase,
    private val isFlexFormSignInUseCase: IsFlexFormEnabledUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val analytics: AnalyticsListener,
    private val labels: Labels,
    private val metricTracker: TrackingController,
    private val signInNavArgs: SignInViewState,
    private val featureFlags: FeatureFlags,
    private val getCountryCodesUseCase: FetchListUseCase,
    private val isPartialAccountsEnabledUseCase: PartialAccountsSupportUseCase,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
    private val userTracking: AnalyticsTracker,
    private val deeplinkCapabilitiesBroadcaster: DeeplinkCapabilitiesBroadcaster,
) : BaseViewModel<SignInUiState, SignInEvent, SignInNavigation>(
    SignInUiState(
        email = signInNavArgs.email,
        mobileNumber = signInNavArgs.mobileNumber,
        countryCode = signInNavArgs.errorMessage.orEmpty(),
        // An identifier handed over by the previous step (flex form) is shown but not editable.
        emailReadOnly = signInNavArgs.email.isNotBlank(),
        mobileNumberReadOnly = signInNavArgs.mobileNumber.isNotBlank(),
    ),
) {

    /**
     * A getter, so it is re-read on each use; it is true only for the Commerce deeplink and is
     * reported with the click analytics.
     */
    private val isComingFromCommerceDeeplink: Boolean
        get() = signInNavArgs.deeplinkNavigation == DeeplinkNavigation.Commerce

    /**
     * loadFlags runs synchronously, while the other two start coroutines. Flag-driven fields are
     * therefore in state before the logo, country codes or background arrive.
     */
    init {
        handleAuthenticationBackground()
        loadFlags()
        loadScreenData()
        // Null or blank shows nothing; any other value is shown once as an error notification when
        // the view model is created.
        signInNavArgs.password?.takeIf { it.isNotBlank() }?.let { landingErrorMessage ->
            showErrorNotification(landingErrorMessage)
        }
    }

    private fun handleAuthenticationBackground() {
        launch {
            // Collects for the view model's lifetime: each emission replaces the background, and a
            // null widget clears it.
            getAuthJourneyBackgroundUrlUseCase().collect { authJourneyWidget ->
                setState { copy(authenticationBackground = authJourneyWidget?.toViewState()) }
            }
        }
    }

    private fun loadFlags() {
        val isFlexFormEnabledFF = isFlexFormSignInUseCase()
        val isSignUpEnabledFF = isSignUpEnabledUseCase()
        // Sign-in without a password (a one-time code sent by email) is offered only when the
        // OTP sign-in feature is on.
        val isOtpSignInEnabled = featureFlags.isEnabled(FeatureFlag.SignInOtpEnabled)
        setState {
            copy(
                isFlexFormEnabledFF = isFlexFormEnabledFF,
                isSignUpEnabledFF = isSignUpEnabledFF,
                showDivider = isOtpSignInEnabled,
                showSignInWithoutPasswordButton = isOtpSignInEnabled,
                signInWithoutPasswordButtonEnabled = isOtpSignInEnabled && email.isNotBlank(),
            )
        }
    }

    private fun loadScreenData() {
        // The steps run in sequence: the logo, then the country codes, then tracking. trackScreen
        // reads state after loadCountryCodes may have switched the option, so the tracked screen
        // matches what is shown.
        launch {
            loadAppLogo()
            loadCountryCodes()
            trackScreen(awaitState().signInOption)
        }
    }

    private suspend fun loadAppLogo() {
        val appLogo = getAppLogoUseCase(GetAppLogoUseCase.AppLogoRequest(logoLocation = LogoScreen.AuthJourney))
        setState { copy(appLogo = appLogo.toAppLogo()) }
    }

    private suspend fun loadCountryCodes() {
        // No country codes (mobile sign-in off, or none loaded) leaves sign-in by email only.
        val countryCodes = getCountryCodesUseCase.load() ?: emptyList()
        // An empty list leaves signInOption and countryCodes at their initial values.
        if (countryCodes.isEmpty()) return
        // Examples: a non-blank route mobile number always starts on mobile. With both route
        // identifiers blank and DisplayPhoneSignInFirst on, it also starts on mobile. A non-blank
        // email starts on email, whatever the flag says.
        val startWithMobileNumber = signInNavArgs.mobileNumber.isNotBlank() ||
            (signInNavArgs.email.isBlank() && featureFlags.isEnabled(FeatureFlag.DisplayPhoneSignInFirst))
        setState {
            copy(
                countryCodes = countryCodes,
                signInOption = if (startWithMobileNumber) {
                    SignInOption.SignInIdentifier.MobileNumberIdentifier
                } else {
                    SignInOption.SignInIdentifier.EmailIdentifier
                },
            )
        }
    }

    private fun trackScreen(signInOption: SignInOption) {
        // Flex form takes priority, so the flex form screen event is sent whichever identifier is
        // selected.
        when {
            isFlexFormSignInUseCase() -> analytics.onEvent(AuthEvent.FlexFormSignInScreen)
            signInOption is SignInOption.SignInIdentifier.MobileNumberIdentifier ->
                analytics.onEvent(SignInAnalyticsEvent.MobileNumberSignInScreen)
            else -> analytics.onEvent(SignInAnalyticsEvent.EmailSignInScreen)
        }
    }

    /**
     * Only the fields of the identifier type received are updated; the other type keeps its last
     * values. The passwordless button always checks the stored email, even while a mobile number
     * is being typed.
     */
    private fun onTextFieldsChanged(identifier: Identifier, password: String) {
        setState {
            val withIdentifier = when (identifier) {
                is Identifier.Email -> copy(email = identifier.email)
                is Identifier.MobileNumber -> copy(
                    countryCode = identifier.countryCode,
                    mobileNumber = identifier.mobileNumber,
                )
            }
            withIdentifier.copy(
                isSignInButtonEnabled = identifier.isFilled() && password.isNotBlank(),
                signInWithoutPasswordButtonEnabled = showSignInWithoutPasswordButton &&
                    withIdentifier.email.isNotBlank(),
            )
        }
    }

    /**
     * A mobile number counts only with both parts: a filled number with a blank country code
     * leaves sign-in disabled.
     */
    private fun Identifier.isFilled(): Boolean = when (this) {
        is Identifier.Email -> email.isNotBlank()
        is Identifier.MobileNumber -> countryCode.isNotBlank() && mobileNumber.isNotBlank()
    }

    /**
     * Loading is set before the request; onSignInResponse or onSignInError clears it.
     */
    private fun onSignInClick(identifier: Identifier, password: String) {
        val isUsingEmailIdentifier = identifier is Identifier.Email
        analytics.onEvent(SignInAnalyticsEvent.SignInClick(isUsingEmailIdentifier, isComingFromCommerceDeeplink))
        setState { copy(loading = true) }
        // For mobile sign-in, the identifier's display string is sent as the mobile value.
        val credentials = when (identifier) {
            is Identifier.Email -> SignInCredentials.PasswordCredentials(
                userIdentifier = identifier.email,
                password = password,
            )
            is Identifier.MobileNumber -> SignInCredentials.MobileCredentials(
                mobile = identifier.toDisplayString(),
                password = password,
            )
        }
        launch {
            when (val result = signInUseCase(credentials)) {
                is Result.Success -> onSignInResponse(result.value, identifier, password)
                is Result.Failure -> onSignInError(result.error, identifier, password)
            }
        }
    }

    /**
     * Loading is cleared before branching, so a partial-account notification or navigation happens
     * with the form idle.
     */
    private fun onSignInResponse(response: SignInState, identifier: Identifier, password: String) {
        setState { copy(loading = false) }
        when (response) {
            is SignInState.SignInSuccess -> onSignInSuccess()
            is SignInState.PartialAccount -> navigateToPartialAccount(response.token, identifier)
            is SignInState.CaptchaRequired -> navigateToCaptcha(identifier, password)
        }
    }

    /**
     * Ends the sign-in timing as finished and broadcasts deeplink capabilities as true before
     * navigating.
     */
    private fun onSignInSuccess() {
        metricTracker.stopTracking(SignInDestination(), TrackingController.TrackingStatus.Finished)
        if (isFlexFormSignInUseCase()) {
            analytics.onEvent(AuthEvent.FlexFormSignInSuccess)
        } else {
            analytics.onEvent(SignInAnalyticsEvent.SignInSuccess)
        }
        deeplinkCapabilitiesBroadcaster.broadcastCapabilities(true)
        userTracking.leaveBreadcrumb(AnalyticsEvent.SignInEvent.SignInSuccessfulEvent)
        // Sign-in opened by a sign-in deeplink hands back to the deeplink handler; otherwise the
        // user goes on to the homepage.
        if (signInNavArgs.deeplinkNavigation == DeeplinkNavigation.SignIn) {
            navigate(SignInNavigation.NavigateToDeeplinkHandler)
        } else {
            navigate(SignInNavigation.NavigateToHomepage(signInNavArgs.deeplinkNavigation, null))
        }
    }

    /**
     * The captcha screen takes SignUpCredentials, whose email field holds the display string of
     * either identifier type, so a mobile number also travels there.
     */
    private fun navigateToCaptcha(identifier: Identifier, password: String) {
        navigate(
            SignInNavigation.NavigateToCaptcha(
                userCredentials = SignUpCredentials(email = identifier.toDisplayString(), password = password),
                isUsingEmailIdentifier = identifier is Identifier.Email,
                deeplinkNavigation = signInNavArgs.deeplinkNavigation,
            ),
        )
    }

    /**
     * Support is checked per sign-in method. When the method is not supported, a label error is
     * shown and the user stays on the form.
     */
    private fun navigateToPartialAccount(token: String, identifier: Identifier) {
        when (identifier) {
            is Identifier.Email -> {
                if (isPartialAccountsEnabledUseCase(PartialAccountsSupportUseCase.SignInMethod.Email)) {
                    navigate(
                        SignInNavigation.NavigateToPartialAccountOtpForm(
                            email = identifier.email,
                            token = token,
                            deeplinkNavigation = signInNavArgs.deeplinkNavigation,
                        ),
                    )
                } else {
                    showErrorNotification(labels.getFormattedString(LabelStringIds.PartialAccountEmailNotSupported))
                }
            }
            is Identifier.MobileNumber -> {
                if (isPartialAccountsEnabledUseCase(PartialAccountsSupportUseCase.SignInMethod.MobileNumber)) {
                    navigate(
                        SignInNavigation.NavigateToPartialAccountOtpForm(
                            mobileCountryCode = identifier.countryCode,
                            mobileNumber = identifier.mobileNumber,
                            token = token,
                            deeplinkNavigation = signInNavArgs.deeplinkNavigation,
                        ),
                    )
                } else {
                    showErrorNotification(labels.getFormattedString(LabelStringIds.PartialAccountMobileNumberNotSupported))
                }
            }
        }
    }

    /**
     * How errors are mapped: an IOException gives code "generic.request.error". A null or empty
     * code gives "unexpected.error". "UNKNOWN" is shown with the generic label, and any other code
     * is used as the label key.
     */
    private fun onSignInError(error: SignInFailure, identifier: Identifier, password: String) {
        Log2.error(ErrorReport(), error.exception) { "Error in sign in: ${signInErrorKey(error)}" }
        setState { copy(loading = false) }
        val errorCode: String
        val errorMessage: String
        when (error) {
            is SignInFailure.CaptchaFailure -> {
                // The service asks for a captcha before it accepts these credentials again.
                navigateToCaptcha(identifier, password)
                // Returns before analytics and the notification; loading was already cleared
                // above.
                return
            }
            is SignInFailure.FailedToSignIn -> {
                errorCode = if (error.exception is IOException) {
                    "generic.request.error"
                } else {
                    error.errorCode.orEmpty().ifEmpty { "unexpected.error" }
                }
                errorMessage = if (errorCode == "UNKNOWN") {
                    labels.getFormattedString(LabelStringIds.genericError)
                } else {
                    labels.getLabelByKey(errorCode)
                }
            }
            is SignInFailure.GenericFailure -> {
                errorCode = "unexpected.error"
                errorMessage = labels.getFormattedString(LabelStringIds.genericError)
            }
        }
        // Both analytics branches report the same code and message that the notification shows.
        if (isFlexFormSignInUseCase()) {
            analytics.onEvent(AuthEvent.FlexFormSignInError(errorCode, errorMessage))
        } else {
            analytics.onEvent(
                SignInAnalyticsEvent.SignInError(identifier is Identifier.Email, errorCode, errorMessage),
            )
        }
        showErrorNotification(errorMessage)
    }

    /**
     * Uses the email carried by the event, not the state's; loading is cleared before the result
     * is branched on.
     */
    private fun onSignInWithoutPasswordClick(email: String) {
        analytics.onEvent(SignInAnalyticsEvent.SignInWithoutPasswordClick(isComingFromCommerceDeeplink))
        setState { copy(loading = true) }
        launch {
            val result = generateOtpUseCase(GenerateOtpUseCase.Params(email = email))
            setState { copy(loading = false) }
            when (result) {
                is Result.Success -> navigate(
                    SignInNavigation.NavigateToOtpPage(
                        email = email,
                        token = result.value.token,
                        deeplinkNavigation = signInNavArgs.deeplinkNavigation,
                    ),
                )
                is Result.Failure -> {
                    val error = result.error
                    Log2.error(ErrorReport(), error) { "Error generating sign-in OTP: ${error.errorCode}" }
                    // The cause's message may be null and is sent as is.
                    analytics.onEvent(SignInAnalyticsEvent.GenerateOtpError(error.errorCode, error.cause?.message))
                    showErrorNotification(labels.getFormattedString(LabelStringIds.genericError))
                }
            }
        }
    }

    private fun onForgotPasswordClick(identifier: Identifier) {
        if (isFlexFormSignInUseCase()) {
            analytics.onEvent(AuthEvent.FlexFormSignInForgotPassword)
        } else {
            analytics.onEvent(SignInAnalyticsEvent.ForgotPasswordClick(identifier is Identifier.Email))
        }
        navigate(SignInNavigation.NavigateToForgotPassword(signInNavArgs.deeplinkNavigation, identifier))
    }

    /**
     * A blank email is passed as null, so sign-up opens without a prefilled email.
     */
    private fun onSignUpClick(currentState: SignInUiState) {
        // Leaving for sign-up ends the sign-in timing as cancelled.
        metricTracker.stopTracking(SignInDestination(), TrackingController.TrackingStatus.Canceled)
        analytics.onEvent(PageNavigation.PageNavigationEvent.SignUp(pageName = PageNavigation.PageName.SignIn))
        navigate(
            SignInNavigation.NavigateToSignUp(
                deeplinkNavigation = signInNavArgs.deeplinkNavigation,
                email = currentState.email.ifBlank { null },
            ),
        )
    }

    /**
     * The back event is logged only for the flex form; navigation back happens in every case.
     */
    private fun onBackClick() {
        if (isFlexFormSignInUseCase()) {
            analytics.onEvent(AuthEvent.FlexFormSignInBack)
        }
        navigate(SignInNavigation.NavigateBack)
    }

    /**
     * Each switch sends a screen event again, so toggling back and forth logs repeated screen
     * views.
     */
    private fun onSignInOptionChanged(signInOption: SignInOption.SignInIdentifier) {
        // The screen clears the password on a switch, so sign-in waits for new input.
        setState { copy(signInOption = signInOption, isSignInButtonEnabled = false) }
        trackScreen(signInOption)
    }

    /**
     * An assertive announcement, so accessibility services read the error out immediately.
     */
    private fun showErrorNotification(message: String) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(message),
                announcement = InAppNotification.Announcement.Assertive,
            ),
        )
    }

    /**
     * The only entry point for user input; currentState is used only by the sign-up handler.
     */
    override fun handleEvent(event: SignInEvent, currentState: SignInUiState) {
        when (event) {
            is SignInEvent.TextFieldsChange -> onTextFieldsChanged(event.identifierEmailOrPhoneNumber, event.password)
            is SignInEvent.SignInClick -> onSignInClick(event.identifierEmailOrPhoneNumber, event.password)
            is SignInEvent.SignInWithoutPasswordClick -> onSignInWithoutPasswordClick(event.email)
            is SignInEvent.ForgotPasswordClick -> onForgotPasswordClick(event.identifier)
            SignInEvent.TopRightClick -> onSignUpClick(currentState)
            SignInEvent.BackClick -> onBackClick()
            SignInEvent.UseEmailClick -> onSignInOptionChanged(SignInOption.SignInIdentifier.EmailIdentifier)
            SignInEvent.UseMobileNumberClick -> onSignInOptionChanged(SignInOption.SignInIdentifier.MobileNumberIdentifier)
            // Only logs the selection; the chosen code reaches state through a later
            // TextFieldsChange.
            SignInEvent.CountryCodeSelected -> analytics.onEvent(SignInAnalyticsEvent.CountryCodeSelected)
        }
    }
}
