/*
 * Serializable request body holding two required strings, deviceMaid and type, under a fixed
 * serial name.
 */
package otp2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.otp.dto.GenerateCompanionRequestBody")
data class GenerateCompanionRequestBody(
    val deviceMaid: String,
    val type: String
)
