/*
 * Serializable action of a target href, method, name, type and input fields, all nullable.
 */
package app.signup.dto

import kotlinx.serialization.Serializable

@Serializable
data class SignUpAction(
    val fields: List<SignUpField>?,
    val href: String?,
    val method: String?,
    val name: String?,
    val type: String?,
)
