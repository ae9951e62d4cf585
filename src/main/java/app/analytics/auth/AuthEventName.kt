/*
 * Lists auth event names, each constant paired with the string it reports.
 */
package app.analytics.auth

enum class AuthEventName(val value: String) {
    SignUpSuccess("signUpSuccess"),
    AutoLoginSuccess("autoLoginSuccess"),
    AppLaunchLoggedIn("apptimizeEnrolled"),
    /**
     * The three link-click constants share one meaning but send different values, so callers
     * choose the wire string by constant.
     */
    LinkClick("linkClick"),
    LinkClick2("link click"),
    LinkClick3("click"),
}
