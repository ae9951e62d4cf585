/*
 * Holds a nullable recovery code and its token, plus an optional device id.
 */
package auth.model

data class RecoveryCodeForm(
    val recoveryCodeToken: String?,
    val recoveryCode: String?,
    val deviceId: String? = null
)
