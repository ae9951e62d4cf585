/*
 * Holds one format entry, linking a content id and start-of-credits value to its availability,
 * audio tracks and markers.
 */
package app.shortform

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding this type also decodes the nested AvailabilityDto.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.FormatDto")
@Instrumented
data class FormatDto(
  val contentId: String?,
  val startOfCredits: Long?,
  val eventStage: ProgramStatusDto?,
  val availability: AvailabilityDto?,
  val audioTracks: List<AudioTrackDto>?,
  val markers: MarkersDto?,

)
