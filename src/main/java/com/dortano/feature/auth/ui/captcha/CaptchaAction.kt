/*
 * Events a captcha screen can raise: field changes and submits carry the captcha text, while the
 * GarveTia, audio, refresh and back taps are singletons with no data.
 */
package com.dortano.feature.auth.ui.captcha

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent2

@Instrumented
internal sealed interface CaptchaAction : UiEvent2 {
    data class CaptchaFieldChange(val captcha: String) : CaptchaAction
    data object GarveTiaClick : CaptchaAction
    data object AudioClick : CaptchaAction
    data object RefreshClick : CaptchaAction
    data class SubmitClick(val captcha: String) : CaptchaAction
    data object BackClick : CaptchaAction
}
