package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Events of the authentication journey (app startup, sign-in, sign-up, forgot/reset password,
 * account recovery). Sealed, so the journey tracker's `when` over them stays exhaustive. Each
 * "FlexForm" event is the flex-form variant of the classic event of the same name.
 */
sealed class AuthEvent : AnalyticsEvent {

    data object AppStartup : AuthEvent()
    data object AutoLogin : AuthEvent()
    data object CaptchaScreen : AuthEvent()

    /**
     * The forgot-password events carry whether the mobile-number option (the partial-account
     * context) was the one in use.
     */
    data class ForgotPasswordRequest(val isPartialAccount: Boolean) : AuthEvent()
    data class ForgotPasswordScreen(val isPartialAccount: Boolean) : AuthEvent()
    data class ForgotPasswordScreenCancelClick(val isPartialAccount: Boolean) : AuthEvent()
    data class ForgotPasswordError(val errorCode: String?) : AuthEvent()

    data class SignUpClick(val comingFromCommerceDeeplink: Boolean) : AuthEvent()
    data class FlexFormSignUpClick(val comingFromCommerceDeeplink: Boolean) : AuthEvent()

    data object SignUpScreen : AuthEvent()
    data object SignUpSuccess : AuthEvent()
    data class SignUpError(val errorCode: String?) : AuthEvent()
    data object AddPayment : AuthEvent()

    /**
     * Price and plan fields are nullable for purchases that lack them; a null link status counts
     * as not linked.
     */
    data class PaymentSuccess(
        val planSku: String?,
        val planName: String?,
        val planType: String?,
        val price: String?,
        val purchaseId: String,
        val partnerLinkStatus: Boolean?,
        val partnerName: String?
    ) : AuthEvent()

    data object DataCaptureScreen : AuthEvent()
    data object DataCaptureSubmitClick : AuthEvent()

    data object ClickMarketingAffiliates : AuthEvent()
    data object OpenMarketingAffiliates : AuthEvent()
    data object ClickMarketing : AuthEvent()
    data object OpenMarketing : AuthEvent()

    /**
     * A null flag means the opt-in was not shown, which is reported the same as not opted in.
     */
    data class MarketingOptIn(val partner: Boolean?, val affiliates: Boolean?) : AuthEvent()

    data object FlexFormInputEmailScreen : AuthEvent()
    data object FlexFormInputEmailSuccess : AuthEvent()
    data object FlexFormInputMobileSuccess : AuthEvent()
    data class FlexFormInputEmailError(val errorCode: String?, val errorMessage: String?) : AuthEvent()
    data class FlexFormInputMobileError(val errorCode: String?, val errorMessage: String?) : AuthEvent()

    data object FlexFormNoPasswordScreen : AuthEvent()
    data object FlexFormNoPasswordClick : AuthEvent()
    data object FlexFormNoPasswordBack : AuthEvent()

    data object FlexFormSignInScreen : AuthEvent()
    data object FlexFormSignInForgotPassword : AuthEvent()
    data object FlexFormSignInBack : AuthEvent()
    data object FlexFormSignInSuccess : AuthEvent()
    data class FlexFormSignInError(val errorCode: String?, val errorMessage: String?) : AuthEvent()

    data object FlexFormSignUpScreen : AuthEvent()
    data object FlexFormSignUpBack : AuthEvent()
    data object FlexFormSignUpSuccess : AuthEvent()
    data class FlexFormSignUpError(val errorCode: String?) : AuthEvent()

    data object NextClick : AuthEvent()
    data object PrivacyFooterClick : AuthEvent()
    data object TermsFooterClick : AuthEvent()
    data object FlexFormPrivacyFooterClick : AuthEvent()
    data object FlexFormTermsFooterClick : AuthEvent()
    data object CountryCodeSelected : AuthEvent()

    data class AccountRecoveryPageLoaded(val afterReset: Boolean) : AuthEvent()
    data object AccountRecoveryContinueAfterPasswordResetClick : AuthEvent()
    data object AccountRecoveryContinueAfterSignUpClick : AuthEvent()

    data object ResetPasswordScreenLoaded : AuthEvent()
    data object ResetPasswordScreenUpdateClicked : AuthEvent()
}
