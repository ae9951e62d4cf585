package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Sealed, so every paid sharing analytics event is one of the subtypes declared here and a when
 * over them can be exhaustive. The page load, verify and resend steps are data objects because
 * they carry no payload; only the error case holds data.
 */
sealed class VeldeTroEvent : AnalyticsEvent {

    /**
     * This event is used to track the event when the user
     * lands on the OTP page.
     */
    data object TrackVeldeTroOtpPageLoad : VeldeTroEvent()


    /**
     * This event is used to track the event when the user
     * enters the OTP code and clicks on the Verify button.
     */
    data object TrackVeldeTroVerifyCodeCtaClick : VeldeTroEvent()
    /**
     * This event is used to track the event when the user
     * clicks on the Resend OTP code CTA.
     */
    data object TrackVeldeTroResendOtpCodeCtaClick : VeldeTroEvent()

    /**
     * This event is used to track the event when the user
     * receives an error during the OTP verification process.
     *
     * @param errorCode The error code.
     * @param errorMessage The error message.
     */
    data class VerifyOtpVeldeTroError(
        val errorCode: String?,
        val errorMessage: String?
    ) : VeldeTroEvent()

    /**
     * This event is used to track the event when the user
     * clicks on the Sign Up CTA.
     */
    data object TrackVeldeTroSignUpCtaClick : VeldeTroEvent()

}
