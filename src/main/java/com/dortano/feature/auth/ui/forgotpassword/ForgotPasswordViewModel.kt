/*
 * Runs a forgot-password screen: it seeds state from the navigation arguments, loads the
 * background, logo, country codes and flags, and then turns UI events into state copies, analytics
 * events and navigation. A send click marks the submission as Loading and calls the submit use
 * case with either an email or a mobile value. The result then leads to one of four success
 * outcomes or to an error notification. The state lives in BaseViewModel and is changed here
 * through setState copies. The forgotPasswordOption field decides whether analytics events report
 * a partial account.
 */
package com.dortano.feature.auth.ui.forgotpassword

import app.account.password.ForgotPasswordResult
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.ui.signin.SignInDestination
import com.dortano.feature.auth.usecase.FetchListUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase
import com.dortano.feature.auth.usecase.IsSignUpEnabledUseCase
import com.dortano.feature.auth.usecase.PartialAccountsSupportUseCase
import com.dortano.feature.auth.usecase.SubmitForgotAccountFormUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordResult as ForgotPasswordOutcome
import country.model.CountryCode
import app.analytics.event.AuthEvent
import app.analytics.event.PageNavigation
import extensions.forgotPasswordErrorKey
import app.labels.toViewState
import app.features.FeatureFlags
import logging.Log2
import logos.AppLogo
import logos.LogoScreen
import app.applogo.mapping.toAppLogo
import tracking2.TrackingController
import inappnotifications.NotificationController
import app.report.ErrorReport
import common.result.Result
import java.io.IOException

/**
 * The initial state takes its identifier from initialIdentifier with the nav args and feature
 * flags. The send button starts enabled only when the nav-arg identifier already has a non-blank
 * value.
 */
@Suppress("TooManyFunctions")
internal class ForgotPasswordViewModel(
    private val submitForgotAccountFormUseCase: SubmitForgotAccountFormUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val isSignUpEnabledUseCase: IsSignUpEnabledUseCase,
    private val isFlexFormSignInUseCase: IsFlexFormEnabledUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val analytics: AnalyticsListener,
    private val labels: Labels,
    private val metricTracker: TrackingController,
    private val forgotPasswordNavArgs: ForgotPasswordViewState,
    private val featureFlags: FeatureFlags,
    private val getCountryCodesUseCase: FetchListUseCase,
    private val isPartialAccountsEnabledUseCase: PartialAccountsSupportUseCase,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase
) :
    BaseViewModel<ForgotPasswordUiState, ForgotPasswordEvent, ForgotPasswordNavEvent>(
        ForgotPasswordUiState(
            identifier = initialIdentifier(
                forgotPasswordNavArgs,
                featureFlags
            ),
            isSendButtonEnabled = forgotPasswordNavArgs.identifier.hasNonBlankValue()
        )
    ) {

    /**
     * handleAuthenticationBackground and loadScreenData each start a coroutine. loadFlags sets its
     * state directly in the constructor call.
     */
    init {
        handleAuthenticationBackground()
        loadScreenData()
        loadFlags()
    }

    private fun handleAuthenticationBackground() {
        launch {
            // Each emission from the flow replaces the background, and a null widget sets it back
            // to null. The coroutine stays collecting for as long as the flow keeps emitting.
            getAuthJourneyBackgroundUrlUseCase().collect { authJourneyWidget ->
                setState {
                    copy(authenticationBackground = authJourneyWidget?.toViewState())
                }
            }
        }
    }

    /**
     * Fired for every text change, so the send button's enabled flag follows the latest input.
     */
    private fun onIdentifierChanged(identifierEmailOrPhoneNumber: ForgottenPasswordIdentifier) {
        setState {
            withIdentifier(identifierEmailOrPhoneNumber)
        }
    }

    /**
     * The button state is derived from the new identifier itself: input that hasNonBlankValue
     * rejects disables Send, and any other input enables it.
     */
    private fun ForgotPasswordUiState.withIdentifier(identifierEmailOrPhoneNumber: ForgottenPasswordIdentifier) = copy(
        identifier = identifierEmailOrPhoneNumber,
        isSendButtonEnabled = identifierEmailOrPhoneNumber.hasNonBlankValue()
    )

    /**
     * The analytics event is sent before the back navigation, and it reads the partial-account
     * flag from the state passed in with the event.
     */
    private fun onBackClicked(currentState: ForgotPasswordUiState) {
        analytics.onEvent(
            event = AuthEvent.ForgotPasswordScreenCancelClick(
                isPartialAccount = currentState.forgotPasswordOption.isPartialAccount()
            )
        )
        navigate(ForgotPasswordNavEvent.NavigateBack)
    }

    private suspend fun loadCountryCodes() {
        // When recovery is disabled the method returns without touching state, so
        // forgotPasswordOption and countryCodes keep their initial values.
        if (!featureFlags.isRecoveryEnabled()) return
        // A null result from the loader is handled the same way as an empty list.
        val countryCodes = getCountryCodesUseCase.load() ?: emptyList()
        val hasCountryCodes = countryCodes.isNotEmpty()
        setState {
            withCountryCodes(
                identifier = if (hasCountryCodes) {
                    when (forgotPasswordNavArgs.identifier) {
                        is ForgottenPasswordIdentifier.MobileNumber -> {
                            ForgotPasswordIdentifier.ContactIdentifier.MobileNumberIdentifier
                        }

                        else -> {
                            ForgotPasswordIdentifier.ContactIdentifier.EmailIdentifier
                        }
                    }
                } else {
                    ForgotPasswordIdentifier.ForgotPasswordOptionNotEnabled
                },
                countryCodes = countryCodes
            )
        }
    }

    private fun ForgotPasswordUiState.withCountryCodes(
        identifier: ForgotPasswordIdentifier,
        countryCodes: List<CountryCode>
    ): ForgotPasswordUiState {
        return copy(
            forgotPasswordOption = identifier,
            countryCodes = countryCodes
        )
    }

    private suspend fun loadAppLogo() {
        // The logo is requested for the AuthJourney location and is then stored after mapping with
        // toAppLogo.
        getAppLogoUseCase(GetAppLogoUseCase.AppLogoRequest(logoLocation = LogoScreen.AuthJourney)).also { appLogo ->
            setState {
                withAppLogo(appLogo)
            }
        }
    }

    /**
     * Handles only the success variants; failures are routed to onSubmitError by handleSendClick.
     */
    private fun onSubmitResponse(
        response: ForgotPasswordResult.Success,
        identifier: ForgottenPasswordIdentifier
    ) {
        when (response) {
            is ForgotPasswordResult.Success.PartialAccountDetected -> {
                // The submission is marked PartialAccountDetected first, and
                // navigateToPartialAccount then either navigates or shows a notification.
                setState { withPartialAccountDetected() }
                navigateToPartialAccount(response, identifier)
            }

            is ForgotPasswordResult.Success.ResetUsingEmail -> setState { withResetEmailSuccessful() }
            is ForgotPasswordResult.Success.ResetUsingMobile -> {
                val recoveryCodeToken = response.recoveryCodeToken
                // Without a usable token (null or empty) the screen shows CheckMessageForResetLink
                // and stays put. A non-empty token is forwarded to the recovery-code screen along
                // with the deeplink navigation from the nav args.
                if (recoveryCodeToken.isNullOrEmpty()) {
                    setState { withCheckMessageForReset() }
                } else {
                    setState { withResetMobileSuccessful() }
                    navigate(
                        ForgotPasswordNavEvent.NavigateToRecoveryCodeScreen(
                            forgotPasswordNavArgs.deeplinkNavigation,
                            recoveryCodeToken
                        )
                    )
                }
            }
        }
    }

    private fun ForgotPasswordUiState.withAppLogo(appLogo: AppLogo): ForgotPasswordUiState {
        return copy(appLogo = appLogo.toAppLogo())
    }

    /**
     * Records the identifier actually submitted, so the state matches what was sent even if it
     * differs from the last text change.
     */
    private fun ForgotPasswordUiState.withSendingState(identifier: ForgottenPasswordIdentifier): ForgotPasswordUiState {
        return copy(
            identifier = identifier,
            identifierSubmission = DataState.Loading()
        )
    }

    private fun ForgotPasswordUiState.withError(
        error: ForgotPasswordResult.Error,
        identifier: ForgottenPasswordIdentifier
    ): ForgotPasswordUiState {
        // When the error has no exception, a Throwable is built that names only the identifier's
        // class (for example "Email"), not the entered value.
        return copy(
            identifierSubmission = DataState.Failure(
                error.exception
                    ?: Throwable(
                        "Unknown error while submitting identifier to reset password. identifier: ${identifier::class.simpleName}"
                    )
            )
        )
    }

    private fun ForgotPasswordUiState.withCheckMessageForReset(): ForgotPasswordUiState {
        return copy(identifierSubmission = DataState.Success(ForgotPasswordOutcome.CheckMessageForResetLink))
    }

    private fun ForgotPasswordUiState.withResetMobileSuccessful(): ForgotPasswordUiState {
        return copy(identifierSubmission = DataState.Success(ForgotPasswordOutcome.ResetMobileSuccessful))
    }

    private fun ForgotPasswordUiState.withResetEmailSuccessful(): ForgotPasswordUiState {
        return copy(identifierSubmission = DataState.Success(ForgotPasswordOutcome.ResetEmailSuccessful))
    }

    private fun ForgotPasswordUiState.withPartialAccountDetected(): ForgotPasswordUiState {
        return copy(identifierSubmission = DataState.Success(ForgotPasswordOutcome.PartialAccountDetected))
    }

    /**
     * State is set to Loading before the request is launched. The analytics flag comes from
     * currentState, the state at the moment the event was handled.
     */
    private fun handleSendClick(identifier: ForgottenPasswordIdentifier, currentState: ForgotPasswordUiState) {
        setState {
            withSendingState(identifier)
        }
        analytics.onEvent(
            AuthEvent.ForgotPasswordRequest(isPartialAccount = currentState.forgotPasswordOption.isPartialAccount())
        )
        // The identifier type picks the request parameters: an email is passed through, and a
        // mobile identifier is sent as countryCode + mobileNumber.
        launch {
            val result = submitForgotAccountFormUseCase(
                when (identifier) {
                    is ForgottenPasswordIdentifier.Email -> SubmitForgotAccountFormUseCase.SubmitForgotAccountFormParams.Email(
                        email = identifier.email
                    )

                    is ForgottenPasswordIdentifier.MobileNumber -> SubmitForgotAccountFormUseCase.SubmitForgotAccountFormParams.Mobile(
                        mobile = identifier.countryCode + identifier.mobileNumber
                    )
                }
            )

            // A success value goes to onSubmitResponse and a failure to onSubmitError, and both
            // receive the identifier that was submitted.
            if (result is Result.Success) {
                onSubmitResponse(
                    response = result.value,
                    identifier = identifier
                )
            }

            if (result is Result.Failure) {
                onSubmitError(
                    error = result.error,
                    identifier = identifier
                )
            }
        }
    }

    /**
     * Logs the error, picks a label key, shows it as a notification, stores the Failure state and
     * reports the key to analytics.
     */
    private fun onSubmitError(
        error: ForgotPasswordResult.Error,
        identifier: ForgottenPasswordIdentifier
    ) {
        Log2.error(ErrorReport(), error.exception) { buildErrorMessage(error) }
        // Key rule: an IOException gives "generic.request.error"; otherwise the errorCode is used.
        // A null or empty result falls back to "unexpected.error", so a null errorCode with a
        // non-IO exception yields "unexpected.error".
        val errorKey = when (error.exception) {
            is IOException -> "generic.request.error"
            else -> error.errorCode
        }.orEmpty().ifEmpty {
            "unexpected.error"
        }
        showInAppNotification(labels.getLabelByKey(errorKey))
        setState {
            withError(error, identifier)
        }
        analytics.onEvent(AuthEvent.ForgotPasswordError(errorKey))
    }

    /**
     * The logged text is built from the forgotPasswordErrorKey extension on the error, not from
     * the label key chosen in onSubmitError.
     */
    private fun buildErrorMessage(error: ForgotPasswordResult.Error): String {
        return "Error in forgot password: ${error.forgotPasswordErrorKey()}"
    }

    /**
     * Used for both submit errors and unsupported partial accounts, always with the error icon and
     * an assertive announcement.
     */
    private fun showInAppNotification(message: String) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(message),
                announcement = InAppNotification.Announcement.Assertive
            )
        )
    }

    /**
     * Stops tracking for SignInDestination with the Canceled status and logs a sign-up page
     * navigation from ForgotPassword. It then goes to sign-up, carrying the deeplink navigation.
     */
    private fun onCancel() {
        metricTracker.stopTracking(SignInDestination(), TrackingController.TrackingStatus.Canceled)
        analytics.onEvent(
            event = PageNavigation.PageNavigationEvent.SignUp(
                pageName = PageNavigation.PageName.ForgotPassword
            )
        )
        navigate(ForgotPasswordNavEvent.NavigateSignUp(forgotPasswordNavArgs.deeplinkNavigation))
    }

    /**
     * Handles UseMobileNumberClick, and the analytics event reports true for partial account.
     */
    private fun onLoadingShown() {
        setState {
            withLoadingShown()
        }
        analytics.onEvent(event = AuthEvent.ForgotPasswordScreen(true))
    }

    /**
     * Acts only when an option is offered (a ContactIdentifier). It switches to the mobile option
     * and disables Send until the user types again. ForgotPasswordOptionNotEnabled leaves the
     * state unchanged.
     */
    private fun ForgotPasswordUiState.withLoadingShown(): ForgotPasswordUiState {
        return when (forgotPasswordOption) {
            is ForgotPasswordIdentifier.ContactIdentifier ->
                copy(
                    isSendButtonEnabled = false,
                    forgotPasswordOption = ForgotPasswordIdentifier.ContactIdentifier.MobileNumberIdentifier
                )

            else -> this
        }
    }

    /**
     * Handles UseEmailClick and mirrors onLoadingShown, reporting false to analytics.
     */
    private fun onLoadingHidden() {
        setState {
            withLoadingHidden()
        }
        analytics.onEvent(event = AuthEvent.ForgotPasswordScreen(false))
    }

    /**
     * Switches a ContactIdentifier option to email and disables Send; any other option leaves the
     * state unchanged.
     */
    private fun ForgotPasswordUiState.withLoadingHidden(): ForgotPasswordUiState {
        return when (forgotPasswordOption) {
            is ForgotPasswordIdentifier.ContactIdentifier ->
                copy(
                    isSendButtonEnabled = false,
                    forgotPasswordOption = ForgotPasswordIdentifier.ContactIdentifier.EmailIdentifier
                )

            else -> this
        }
    }

    /**
     * Only the mobile option counts as a partial account in every analytics event here.
     */
    private fun ForgotPasswordIdentifier.isPartialAccount() =
        this is ForgotPasswordIdentifier.ContactIdentifier.MobileNumberIdentifier

    /**
     * Both flags are read synchronously and written in a single state copy.
     */
    private fun loadFlags() {
        val isFlexFormEnabledFF = isFlexFormSignInUseCase()
        val isSignUpEnabledFF = isSignUpEnabledUseCase()
        setState {
            withFlags(isFlexFormEnabledFF, isSignUpEnabledFF)
        }
    }

    /**
     * The steps run one after another in one coroutine, so the screen-load event is sent only
     * after the country codes have set forgotPasswordOption.
     */
    private fun loadScreenData() {
        launch {
            loadAppLogo()
            loadCountryCodes()
            trackScreenOnLoad()
        }
    }

    private fun ForgotPasswordUiState.withFlags(
        isFlexFormEnabledFF: Boolean,
        isSignUpEnabledFF: Boolean
    ) = copy(
        isFlexFormEnabledFF = isFlexFormEnabledFF,
        isSignUpEnabledFF = isSignUpEnabledFF
    )

    /**
     * awaitState reads the state at this point, which picks up the option chosen in
     * loadCountryCodes.
     */
    private suspend fun trackScreenOnLoad() {
        analytics.onEvent(
            event = AuthEvent.ForgotPasswordScreen(
                isPartialAccount = awaitState().forgotPasswordOption.isPartialAccount()
            )
        )
    }

    @Suppress("LongMethod")
    private fun navigateToPartialAccount(
        partialAccountData: ForgotPasswordResult.Success.PartialAccountDetected,
        identifier: ForgottenPasswordIdentifier
    ) {
        // The identifier type chooses which sign-in method is checked for partial-account support.
        // When supported, the OTP token is passed with either the email or the split country code
        // and number. When not supported, a notification is shown and the state stays
        // PartialAccountDetected.
        when (identifier) {
            is ForgottenPasswordIdentifier.Email -> {
                if (isPartialAccountsEnabledUseCase(PartialAccountsSupportUseCase.SignInMethod.Email)) {
                    navigate(
                        ForgotPasswordNavEvent.NavigateToPartialAccountScreen(
                            deeplinkNavigation = forgotPasswordNavArgs.deeplinkNavigation,
                            otpToken = partialAccountData.token,
                            email = identifier.email
                        )
                    )
                } else {
                    showInAppNotification(labels.getFormattedString(LabelStringIds.PartialAccountEmailNotSupported))
                }
            }

            is ForgottenPasswordIdentifier.MobileNumber -> {
                if (isPartialAccountsEnabledUseCase(PartialAccountsSupportUseCase.SignInMethod.MobileNumber)) {
                    navigate(
                        ForgotPasswordNavEvent.NavigateToPartialAccountScreen(
                            deeplinkNavigation = forgotPasswordNavArgs.deeplinkNavigation,
                            otpToken = partialAccountData.token,
                            mobileCountryCode = identifier.countryCode,
                            mobileNumber = identifier.mobileNumber
                        )
                    )
                } else {
                    showInAppNotification(labels.getFormattedString(LabelStringIds.PartialAccountMobileNumberNotSupported))
                }
            }
        }
    }

    /**
     * DoneClick, BackClick and CheckEmailContinueClick navigate back with no analytics, while
     * CancelClick logs the cancel event first. TopRightClick leads to sign-up, and the two option
     * clicks switch between email and mobile.
     */
    override fun handleEvent(event: ForgotPasswordEvent, currentState: ForgotPasswordUiState) {
        when (event) {
            is ForgotPasswordEvent.TextFieldsChange -> onIdentifierChanged(event.identifierEmailOrPhoneNumber)
            is ForgotPasswordEvent.DoneClick -> navigate(ForgotPasswordNavEvent.NavigateBack)
            is ForgotPasswordEvent.SendClick -> handleSendClick(event.identifierEmailOrPhoneNumber, currentState)
            is ForgotPasswordEvent.BackClick -> navigate(ForgotPasswordNavEvent.NavigateBack)
            is ForgotPasswordEvent.CancelClick -> onBackClicked(currentState)
            is ForgotPasswordEvent.TopRightClick -> onCancel()
            is ForgotPasswordEvent.UseEmailClick -> onLoadingHidden()
            is ForgotPasswordEvent.UseMobileNumberClick -> onLoadingShown()
            is ForgotPasswordEvent.CheckEmailContinueClick -> navigate(ForgotPasswordNavEvent.NavigateBack)
        }
    }
}
