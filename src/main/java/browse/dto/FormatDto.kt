/*
 * Models one playback format of a browse item for kotlinx.serialization; all six fields are
 * nullable.
 */
package browse.dto

import app.shortform.MarkersDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * MarkersDto is imported from app.shortform and must itself be serializable.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.FormatDto")
data class FormatDto(
    val contentId: String?,
    val startOfCredits: Long?,
    val eventStage: String?,
    val availability: AvailabilityDto?,
    val audioTracks: List<AudioTrackDto>?,
    val markers: MarkersDto?
)
