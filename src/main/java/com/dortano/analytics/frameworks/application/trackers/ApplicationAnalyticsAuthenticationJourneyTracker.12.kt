package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker

@Instrumented
class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val userTracker: AnalyticsTracker,
    private val journeyState: ApplicationEventTracker,
) : TypedEventHandler<AuthEvent> {

    /**
     * Sends a screen view for the sign-up password step. The action is an empty string, which
     * separates it from the "buttonClick" sent on success.
     */
    private suspend fun trackFlexFormSignUpScreen() {
        eventSender.sendAction(
            action = "",
            contextData =
            buildContextData {
                // Shared context values go in first, so the page-specific puts below overwrite any
                // key they both set.
                addValues(contextDataProvider.collectContextValues())

                // Page name is the identifier with the section path appended, e.g. an identifier
                // "app" gives "app:immersive:sign-up:password". It should agree with
                // SubSection0..2 below.
                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:sign-up:password")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "sign-up")
                put(AnalyticsField.SubSection2, "password")
                // PageType is "immersive" here but "flex-form" in the success event, even though
                // both belong to the flex-form sign-up.
                put(AnalyticsField.PageType, "immersive")
            },
        )
    }

    /**
     * Reports the continue click on the create-account password step as a button click. Its page
     * path is flex-form:create-account-password, not the sign-up:password path used for the screen
     * view.
     */
    private suspend fun trackFlexFormSignUpSuccess() {
        eventSender.sendAction(
            action = "buttonClick",
            contextData =
            buildContextData {
                // Added before the puts so the fixed page fields below take precedence over the
                // shared context.
                addValues(contextDataProvider.collectContextValues())

                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:flex-form:create-account-password")
                // Pipe-separated link details with five slots; the third is empty and the last is
                // the interaction type "click".
                put(AnalyticsField.LinkDetails, "flex-form|flex-form||flex-form-create-account-password-continue|click")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "flex-form")
                put(AnalyticsField.SubSection2, "create-account-password")
                put(AnalyticsField.PageType, "flex-form")
            },
        )
    }

    /**
     * Routes each AuthEvent subtype to exactly one tracker call. Because the result is a `when`
     * expression, it must cover every subtype, so a new AuthEvent fails to compile until a branch
     * is added here. Forgot-password events go to journeyState, which receives the event itself;
     * the rest are sent from this class.
     */
    override suspend fun handle(event: AuthEvent) = when (event) {
        is AuthEvent.AppStartup -> trackAppStartup()
        is AuthEvent.AutoLogin -> trackAutoLogin()
        is AuthEvent.CaptchaScreen -> trackCaptchaScreen()

        is AuthEvent.ForgotPasswordRequest -> journeyState.trackForgotPasswordRequest(event)
        is AuthEvent.ForgotPasswordScreen -> journeyState.trackForgotPasswordScreen(event)
        is AuthEvent.ForgotPasswordError -> journeyState.trackForgotPasswordError(event)
        is AuthEvent.ForgotPasswordScreenCancelClick -> journeyState.trackForgotPasswordCancelClick(event)

        is AuthEvent.SignUpClick -> trackSignUpClick(event)
        is AuthEvent.FlexFormSignUpClick -> trackFlexFormSignUpClick(event)

        is AuthEvent.SignUpScreen -> trackSignUpScreen()
        is AuthEvent.SignUpSuccess -> trackSignUpSuccess()
        is AuthEvent.SignUpError -> trackSignUpError(event)
        is AuthEvent.AddPayment -> trackAddPayment()
        is AuthEvent.PaymentSuccess -> trackPaymentSuccess(event)
        is AuthEvent.DataCaptureScreen -> trackDataCaptureScreen()
        is AuthEvent.DataCaptureSubmitClick -> trackDataCaptureSubmitClick()

        is AuthEvent.ClickMarketingAffiliates -> trackMarketingAffiliatesClick()
        is AuthEvent.OpenMarketingAffiliates -> trackMarketingAffiliatesOpen()
        is AuthEvent.ClickMarketing -> trackMarketingClick()
        is AuthEvent.OpenMarketing -> trackMarketingOpen()
        is AuthEvent.MarketingOptIn -> trackMarketingOptIn(event)

        is AuthEvent.FlexFormInputEmailScreen -> trackFlexFormInputEmailScreen()
        is AuthEvent.FlexFormInputEmailSuccess -> trackFlexFormInputEmailSuccess()
        is AuthEvent.FlexFormInputMobileSuccess -> trackFlexFormInputMobileSuccess()
        is AuthEvent.FlexFormInputEmailError -> trackFlexFormInputEmailError(event)
        is AuthEvent.FlexFormInputMobileError -> trackFlexFormInputMobileError(event)
        is AuthEvent.FlexFormNoPasswordScreen -> trackFlexFormNoPasswordScreen()
        is AuthEvent.FlexFormNoPasswordClick -> trackFlexFormNoPasswordClick()
        is AuthEvent.FlexFormNoPasswordBack -> trackFlexFormNoPasswordBack()
        is AuthEvent.FlexFormSignInScreen -> trackFlexFormSignInScreen()
        is AuthEvent.FlexFormSignInForgotPassword -> trackFlexFormSignInForgotPassword()
        is AuthEvent.FlexFormSignInBack -> trackFlexFormSignInBack()
        is AuthEvent.FlexFormSignInSuccess -> trackFlexFormSignInSuccess()
        is AuthEvent.FlexFormSignInError -> trackFlexFormSignInError(event)
        is AuthEvent.FlexFormSignUpScreen -> trackFlexFormSignUpScreen()
        is AuthEvent.FlexFormSignUpBack -> trackFlexFormSignUpBack()
        is AuthEvent.FlexFormSignUpSuccess -> trackFlexFormSignUpSuccess()
        is AuthEvent.FlexFormSignUpError -> trackFlexFormSignUpError(event)

        is AuthEvent.NextClick -> trackSignUpNextClick()
        is AuthEvent.PrivacyFooterClick -> trackFooterClick(footer = "privacy")
        is AuthEvent.TermsFooterClick -> trackFooterClick(footer = "terms")
        is AuthEvent.FlexFormPrivacyFooterClick -> trackFlexFormFooterClick(title = "privacy")
        is AuthEvent.FlexFormTermsFooterClick -> trackFlexFormFooterClick(title = "terms")
        is AuthEvent.CountryCodeSelected -> trackCountryCodeSelected()

        is AuthEvent.AccountRecoveryPageLoaded -> trackAccountRecoveryPageLoaded(event = event)
        is AuthEvent.AccountRecoveryContinueAfterPasswordResetClick -> continueAfterPasswordReset()
        is AuthEvent.AccountRecoveryContinueAfterSignUpClick -> continueAfterSignUp()

        is AuthEvent.ResetPasswordScreenLoaded -> trackNewPasswordLoaded()
        is AuthEvent.ResetPasswordScreenUpdateClicked -> trackNewPasswordUpdate()
    }
}
