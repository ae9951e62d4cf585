/*
 * Forwards OTP screen callbacks to the analytics listener, sending one fixed OtpEvent per callback
 * so the screen can report user actions and verification outcomes without knowing the event types.
 */
package com.dortano.feature.auth.ui.otp.regular

import app.analytics.event.OtpEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import auth.otp.flow.OtpViewCallbacks

@Instrumented
internal class DefaultAnalyticsStrategy(
    private val analytics: AnalyticsListener,
) : OtpViewCallbacks, OtpViewCallbacks.Listener {
    override fun onDismissed() {
        analytics.onEvent(OtpEvent.SignInWithPasswordCtaClick)
    }

    override fun onBackPressed() {
        analytics.onEvent(OtpEvent.ResendOtpCodeCtaClick)
    }

    override fun onResendCodeRequested() {
        analytics.onEvent(OtpEvent.SignInWithCodeCtaClick)
    }

    /**
     * Passes the failure's code and message through unchanged inside the error event.
     */
    override fun showError(errorCode: String, errorMessage: String) {
        analytics.onEvent(OtpEvent.VerifyOtpError(errorCode, errorMessage))
    }

    override fun onCodeVerified() {
        analytics.onEvent(OtpEvent.EnterOtpPageLoad)
    }
}
