/*
 * Lists every navigation target the sign-in flow can request, as one sealed interface of data
 * classes and objects. Homepage, forgot-password, sign-up, both OTP pages and captcha carry a
 * DeeplinkNavigation; NavigateBack, NavigateToDeeplinkHandler and NavigateToWebPurchase do not.
 */
package com.dortano.feature.auth.ui.signin

import app.labels.Identifier
import captcha2.SignUpCredentials
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.NavigationIntent

sealed interface SignInNavigation : NavigationIntent {
    /**
     * The notification is nullable, so homepage navigation can carry none.
     */
    data class NavigateToHomepage(
        val deeplinkNavigation: DeeplinkNavigation,
        val notification: InAppNotification?
    ) : SignInNavigation
    data class NavigateToForgotPassword(val deeplinkNavigation: DeeplinkNavigation, val identifier: Identifier) : SignInNavigation
    /**
     * The email is optional here.
     */
    data class NavigateToSignUp(
        val deeplinkNavigation: DeeplinkNavigation,
        val email: String?
    ) : SignInNavigation
    data object NavigateBack : SignInNavigation
    data object NavigateToDeeplinkHandler : SignInNavigation
    /**
     * The three contact fields default to null, so callers pass only mobile details, only an
     * email, or neither; token is required.
     */
    data class NavigateToPartialAccountOtpForm(
        val mobileCountryCode: String? = null,
        val mobileNumber: String? = null,
        val email: String? = null,
        val token: String,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : SignInNavigation
    /**
     * Unlike the partial-account form, this page requires a non-null email.
     */
    data class NavigateToOtpPage(
        val email: String,
        val token: String,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : SignInNavigation

    data class NavigateToCaptcha(
        val userCredentials: SignUpCredentials,
        val isUsingEmailIdentifier: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : SignInNavigation

    data class NavigateToWebPurchase(
        val url: String
    ) : SignInNavigation
}
