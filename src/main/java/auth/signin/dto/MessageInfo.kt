/*
 * Serializable pair of a nullable code and message; either may be null.
 */
package auth.signin.dto

import kotlinx.serialization.Serializable

@Serializable
data class MessageInfo(
    val code: String?,
    val message: String?
)
