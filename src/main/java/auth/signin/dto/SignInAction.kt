/*
 * Serializable action whose fields list, href, method, name and type may each be null.
 */
package auth.signin.dto

import kotlinx.serialization.Serializable

@Serializable
data class SignInAction(
    val fields: List<SignInField>?,
    val href: String?,
    val method: String?,
    val name: String?,
    val type: String?
)
