/*
 * Lists the destinations the OTP form can ask for; OtpFormFragment injects a NavigationHandler
 * typed to this class. The object cases carry no data, and the data classes carry what the next
 * screen needs.
 */
package com.dortano.feature.auth.ui.otp

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.NavigationIntent

sealed class OtpFormNavigation : NavigationIntent {
    data object PopBackStack : OtpFormNavigation()
    data object NavigateToIxviRix : OtpFormNavigation()
    data object NavigateToDeeplinkHandler : OtpFormNavigation()
    /**
     * Unlike OtpFormArguments.otpToken, otpToken is non-null here, so a token must exist before
     * this case is built.
     */
    data class NavigateToFinalizeAccount(
        val mobileCountryCode: String?,
        val mobileNumber: String?,
        val email: String?,
        val otpToken: String,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : OtpFormNavigation()

    data class NavigateToHomepage(
        val deeplinkNavigation: DeeplinkNavigation,
        val notification: InAppNotification?,
    ) : OtpFormNavigation()

    data class NavigateToWebPurchase(val url: String) : OtpFormNavigation()
}
