/*
 * Serializable record of a nullable code, message and position.
 */
package auth.signin.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not this package, identifies the type when encoded.
 */
@Serializable
@SerialName("com.dortano.backend.auth.signin.dto.Text")
data class Text(
    val code: String?, val message: String?, val position: String?
)
