/*
 * Holds an optional error code and an optional cause for a failed form.
 */
package app.account.password

data class ForgotAccountPasswordFormError(
    val errorCode: String?,
    val exception: Throwable?
)
