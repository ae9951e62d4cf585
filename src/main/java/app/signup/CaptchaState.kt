/*
 * States of a captcha step: a captcha to show, or success.
 */
package app.signup

import auth.model.Captcha

sealed class CaptchaState {
    data class CaptchaData(val captcha: Captcha) : CaptchaState()
    data object Success : CaptchaState()
}
