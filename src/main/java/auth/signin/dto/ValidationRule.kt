/*
 * Serializable validation rule holding a nullable code and a nullable message.
 */
package auth.signin.dto

import kotlinx.serialization.Serializable

@Serializable
data class ValidationRule(
    val code: String?,
    val message: String?
)
