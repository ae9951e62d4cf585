/*
 * Maps sign-in action kinds to the type strings carried by response actions.
 */
package app.auth

internal enum class ActionType(val typeName: String) {
    SignIn("signin"),
    RequestCaptcha("request-captcha"),
    SecurityCheck("securitycheck"),
}
