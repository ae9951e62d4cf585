/*
 * Describes the inputs an OTP form receives: a flow type, optional contact details and token, and
 * deeplink navigation.
 */
package com.dortano.feature.auth.ui.otp

import com.dortano.core.deeplinks.DeeplinkNavigation

interface OtpFormArguments {
    val flowType: OtpFlowType
    val mobileCountryCode: String?
    val mobileNumber: String?
    val email: String?
    val otpToken: String?
    val deeplinkNavigation: DeeplinkNavigation
}
