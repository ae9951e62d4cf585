/*
 * Holds a captcha's audio URL, image URL and id; each is nullable and defaults to null.
 */
package com.dortano.feature.auth.ui.captcha

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CaptchaPayload(
    val captchaAudioUrl: String? = null,
    val captchaImageUrl: String? = null,
    val captchaId: String? = null
)
