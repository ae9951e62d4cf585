/*
 * Defines the sealed set of OTP screen events: a page load, a verify failure carrying optional
 * error details, and three button clicks.
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

sealed class OtpEvent : AnalyticsEvent {
    data object EnterOtpPageLoad : OtpEvent()
    /**
     * Both error fields are nullable, and as a data class two failures are equal only when code
     * and message both match, with null matching only null.
     */
    data class VerifyOtpError(
        val errorCode: String?,
        val errorMessage: String?
    ) : OtpEvent()

    data object ResendOtpCodeCtaClick : OtpEvent()
    data object SignInWithPasswordCtaClick : OtpEvent()
    data object SignInWithCodeCtaClick : OtpEvent()
}
