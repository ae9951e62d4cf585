/*
 * Response body that carries a single required accessCode string under that same key.
 */
package app.hba.dto

import kotlinx.serialization.Serializable

@Serializable
data class HbaResponseDto(
    val accessCode: String
)
