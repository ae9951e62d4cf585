/*
 * Holds two non-null identifiers: a new-password id and a form id.
 */
package app.account.password

data class GetUpdatePasswordFormResponse(
    val newPasswordId: String,
    val id: String
)
