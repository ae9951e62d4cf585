/*
 * Turns OTP screen callbacks into analytics events for the partial-account flow: each override
 * sends exactly one PartialAccountEvent to the injected listener and returns whatever onEvent
 * returns.
 */
package com.dortano.feature.auth.ui.otp.partial

import app.analytics.event.PartialAccountEvent
import com.dortano.analytics.api.AnalyticsListener
import auth.otp.flow.OtpViewCallbacks

class PartialAccountAnalyticsStrategy(private val analytics: AnalyticsListener) : OtpViewCallbacks {

    override fun onBackPressed() = analytics.onEvent(PartialAccountEvent.TrackPartialAccountResendOtpCodeCtaClick)

    override fun onResendCodeRequested() = analytics.onEvent(PartialAccountEvent.TrackPartialAccountVerifyCodeCtaClick)

    /**
     * The error code and message pass unchanged into the event.
     */
    override fun showError(errorCode: String, errorMessage: String) =
        analytics.onEvent(PartialAccountEvent.VerifyOtpPartialAccountError(errorCode, errorMessage))

    override fun onCodeVerified() = analytics.onEvent(PartialAccountEvent.TrackPartialAccountOtpPageLoad)
}
