package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Mirrors the paid sharing OTP events for partial accounts, without a sign up click. Being sealed,
 * adding a subtype makes every exhaustive when over these events fail to compile until it is
 * handled. Error code and message are both nullable.
 */
sealed class PartialAccountEvent : AnalyticsEvent {

    /**
     * This event is used to track the event when the user
     * lands on the OTP page.
     */
    data object TrackPartialAccountOtpPageLoad : PartialAccountEvent()


    /**
     * This event is used to track the event when the user
     * enters the OTP code and clicks on the Verify button.
     */
    data object TrackPartialAccountVerifyCodeCtaClick : PartialAccountEvent()

    /**
     * This event is used to track the event when the user
     * clicks on the Resend OTP code CTA.
     */
    data object TrackPartialAccountResendOtpCodeCtaClick : PartialAccountEvent()

    /**
     * This event is used to track the event when the user
     * receives an error during the OTP verification process.
     *
     * @param errorCode The error code.
     * @param errorMessage The error message.
     */
    data class VerifyOtpPartialAccountError(val errorCode: String?, val errorMessage: String?) : PartialAccountEvent()

}
