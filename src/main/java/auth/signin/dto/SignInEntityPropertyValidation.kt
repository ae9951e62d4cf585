/*
 * Pairs a validation type with its rules for a sign-in element.
 */
package auth.signin.dto

import kotlinx.serialization.Serializable

@Serializable
data class SignInEntityPropertyValidation(
    val type: String?,
    val rules: List<ValidationRule>?,
)
