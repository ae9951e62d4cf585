/*
 * Type strings that classify sign-in responses and error bodies by their first type.
 */
package app.auth

internal enum class EntityType(val typeName: String) {
    SignIn("signin"),
    SecurityCheck("securitycheck"),
    Captcha("captcha"),
    Redirect("redirect"),
    Success("success"),
    Error("error"),
}
