/*
 * Response body whose one required field maps to the JSON key access_token.
 */
package app.hba.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HbaIdentityResponseDto(
    @SerialName("access_token")
    val accessToken: String,
)
