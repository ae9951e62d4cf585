/*
 * Serializable record of one content format, with nullable audio tracks, availability, event
 * stage, markers and credits start.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName string, not the Kotlin class name, is what serialization records as this type's
 * name.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.FormatDto")
data class FormatDto (
	val audioTracks: Map<String, List<String>>?,
	val availability: AvailabilityDto?,
	val contentId: String?,
	val eventStage: String?,
	val markers: Markers?,
	val startOfCredits: Long?
)
