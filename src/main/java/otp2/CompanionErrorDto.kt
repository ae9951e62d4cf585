/*
 * Serializable error body with a code and a description; because it extends Throwable, it can be
 * thrown.
 */
package otp2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.otp.dto.CompanionErrorDto")
data class CompanionErrorDto(val errorCode: String, val description: String) : Throwable()
