/*
 * Bundles the entered password, its confirmation and the two form identifiers.
 */
package app.account.password

data class SubmitUpdatePasswordFormInput(
    val password: String,
    val confirmPassword: String,
    val newPasswordId: String,
    val id: String
)
