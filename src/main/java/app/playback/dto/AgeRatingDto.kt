/*
 * Serializable age rating made of four optional strings; each defaults to null, so input may leave
 * any of them out.
 */
package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.common.AgeRatingDto")
data class AgeRatingDto(
    val display: String? = null,
    val pictogram: String? = null,
    val ratingSystemDescription: String? = null,
    val ratingSystemLogo: String? = null,
)
