/*
 * Turns OTP form callbacks for the paid-sharing form into analytics events. Each of the five
 * overrides sends exactly one VeldeTroEvent to the injected AnalyticsListener and does nothing
 * else, so the same object can serve as both the view callbacks and their listener. No state is
 * kept between calls.
 */
package com.dortano.feature.auth.ui.otp.veldetro

import com.dortano.analytics.api.AnalyticsListener
import app.analytics.event.VeldeTroEvent
import auth.otp.flow.OtpViewCallbacks

/**
 * Implementation of [OtpViewCallbacks] intended for the paid-sharing OTP form.
 *
 */
class VeldeTroAccountAnalyticsStrategy(
    private val analytics: AnalyticsListener
) : OtpViewCallbacks,
    OtpViewCallbacks.Listener {

    override fun onDismissed() {
        analytics.onEvent(VeldeTroEvent.TrackVeldeTroSignUpCtaClick)
    }

    override fun onBackPressed() {
        analytics.onEvent(VeldeTroEvent.TrackVeldeTroResendOtpCodeCtaClick)
    }

    override fun onResendCodeRequested() {
        analytics.onEvent(VeldeTroEvent.TrackVeldeTroVerifyCodeCtaClick)
    }

    /**
     * Only this callback carries data; the error code and message pass unchanged into the event.
     */
    override fun showError(errorCode: String, errorMessage: String) {
        analytics.onEvent(VeldeTroEvent.VerifyOtpVeldeTroError(errorCode, errorMessage))
    }

    override fun onCodeVerified() {
        analytics.onEvent(VeldeTroEvent.TrackVeldeTroOtpPageLoad)
    }
}
