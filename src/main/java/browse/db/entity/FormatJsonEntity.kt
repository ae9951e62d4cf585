/*
 * Serializable format record for a piece of content, read and written through
 * kotlinx.serialization; every property is nullable, so a JSON object missing any key still
 * decodes.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName keys map snake_case JSON names onto the camelCase properties, so changing one
 * changes which JSON key is read and written.
 */
@Serializable
@SerialName("com.dortano.feature.browse.db.entity.FormatJsonEntity")
@Instrumented
data class FormatJsonEntity(
    @SerialName("content_id") val contentId: String?,
    @SerialName("start_of_credits") val startOfCredits: Long?,
    @SerialName("event_stage") val eventStage: String?,
    val availability: TileFormatAvailabilityEntity?,
    @SerialName("audio_tracks") val audioTracks: List<AudioTrackJsonEntity>?,
    val markers: TileFormatMarkersEntity?,
)
