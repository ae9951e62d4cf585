package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The personalised genre reference of a rail: an id and its type.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.PersonalisedGenreIdDto")
data class OffsetDto(
    val id: String,
    val type: String,
)
