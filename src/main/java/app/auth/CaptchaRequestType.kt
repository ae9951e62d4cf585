/*
 * Holds the action type string marking captcha-request actions in sign-up entities.
 */
package app.auth

internal enum class CaptchaRequestType(val typeName: String) {
    RequestCaptcha("request-captcha"),
}
