/*
 * Describes one sign-up field by nullable name and type, serialized with kotlinx.serialization.
 */
package app.signup.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.signup.dto.SignUpField")
data class SignUpField(
    val name: String?,
    val type: String?
)
