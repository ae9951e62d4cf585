/*
 * Lists the navigation targets the forgot password flow can request: sign up, going back, a
 * partial account screen and a recovery code screen. All but NavigateBack carry a
 * DeeplinkNavigation.
 */
package com.dortano.feature.auth.ui.forgotpassword

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.ui.arch.NavigationIntent

internal sealed interface ForgotPasswordNavEvent : NavigationIntent {

    data class NavigateSignUp(
        val deeplinkNavigation: DeeplinkNavigation,
    ) : ForgotPasswordNavEvent

    data object NavigateBack : ForgotPasswordNavEvent

    /**
     * otpToken is required, while the three contact fields default to null, so a caller may set
     * any subset of them.
     */
    data class NavigateToPartialAccountScreen(
        val deeplinkNavigation: DeeplinkNavigation,
        val otpToken: String,
        val mobileCountryCode: String? = null,
        val mobileNumber: String? = null,
        val email: String? = null,
    ) : ForgotPasswordNavEvent

    data class NavigateToRecoveryCodeScreen(
        val deeplinkNavigation: DeeplinkNavigation,
        val recoveryCodeToken: String,
    ) : ForgotPasswordNavEvent
}
