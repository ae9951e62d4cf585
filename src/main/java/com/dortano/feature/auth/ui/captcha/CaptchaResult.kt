/*
 * Outcomes of a captcha step: SignIn reports only whether user details are set, while SignUp also
 * says whether data capture should follow.
 */
package com.dortano.feature.auth.ui.captcha

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal sealed class CaptchaResult {
    data class SignIn(val userDetailsAreSet: Boolean) : CaptchaResult()
    data class SignUp(
        val shouldNavigateToDataCapture: Boolean,
        val userDetailsAreSet: Boolean
    ) : CaptchaResult()
}
