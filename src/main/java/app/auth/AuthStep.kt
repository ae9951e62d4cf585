/*
 * Private enum that pairs each auth step with its lowercase type name.
 */
package app.auth

private enum class AuthStep(val typeName: String) {
    SignUp("signup"),
    Captcha("captcha"),
    Redirect("redirect"),
    Success("success"),
}
