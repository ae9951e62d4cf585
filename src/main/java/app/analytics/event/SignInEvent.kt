/*
 * Sign-in analytics events passed around as AnalyticsEvent values; events without parameters are
 * singletons, while click and error events record the identifier kind, whether a commerce deeplink
 * led here, or nullable error details.
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Sealed, so a when over SignInEvent must cover every subtype declared here.
 */
sealed class SignInEvent : AnalyticsEvent {

    data object EmailSignInScreen : SignInEvent()
    data object MobileNumberSignInScreen : SignInEvent()
    data object CountryCodeSelected : SignInEvent()

    data class SignInClick(val isUsingEmailIdentifier: Boolean, val isComingFromCommerceDeeplink: Boolean) : SignInEvent()
    data class ForgotPasswordClick(val isUsingEmailIdentifier: Boolean) : SignInEvent()
    data class SignInWithoutPasswordClick(val isComingFromCommerceDeeplink: Boolean) : SignInEvent()
    data object SignInSuccess : SignInEvent()
    data class SignInError(val isUsingEmailIdentifier: Boolean, val errorCode: String?, val errorMessage: String?) : SignInEvent()
    data class GenerateOtpError(val errorCode: String?, val errorMessage: String?) : SignInEvent()
}
