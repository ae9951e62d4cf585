package app.account.password

/**
 * Represents the data required to perform a forgot password flow for an account.
 */
data class ForgotAccountPasswordForm(
    val id: String?,
    val resetPasswordUrl: String?,
    private var deviceId: String?
)
