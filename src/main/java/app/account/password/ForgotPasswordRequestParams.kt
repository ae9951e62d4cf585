package app.account.password

/**
 * Represents the data required to perform forgot password
 */
data class ForgotPasswordRequestParams(
    val identity: Identity,
    val deviceId: String,
    val resetPasswordUrl: String?,
    val id: String?
) {
    /**
     * Exactly one identity kind is sent per request, either email or mobile.
     */
    sealed class Identity {
        data class Email(val email: String) : Identity()
        data class Mobile(val mobile: String) : Identity()
    }
}
