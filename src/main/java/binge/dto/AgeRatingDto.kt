/*
 * Serializable holder for an age rating's display text, under a fixed serial name.
 */
package binge.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.binge.dto.AgeRatingDto")
data class AgeRatingDto(
    val display: String
)
