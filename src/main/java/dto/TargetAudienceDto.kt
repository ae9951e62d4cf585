/*
 * Holds nullable pictogram and rating-system details for a target audience.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the discriminator that polymorphic decoding matches.
 */
@Serializable
@SerialName(value = "com.dortano.backend.atom.dto.TargetAudienceDto")
data class TargetAudienceDto(
    val id: String?,
    val pictogram: String?,
    val ratingSystemLogo: String?,
    val ratingSystemDescription: String?
)
