/*
 * Serializable OTP data made of type, token and timestamp, all nullable so each may arrive as an
 * explicit null.
 */
package otp2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.otp.dto.GenerateOtpDataDto")
data class GenerateOtpDataDto(val type: String?, val token: String?, val timestamp: String?)
