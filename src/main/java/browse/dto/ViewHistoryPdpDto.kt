package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer
import java.time.Duration

/**
 * The view history of one programme page: the stream position (in seconds, as the tile overlays
 * carry it), the label keys and the episode to play. Every field is nullable.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.ViewHistoryPdpDto")
data class ViewHistoryPdpDto(
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val streamPosition: Duration?,
    val labelKey: String?,
    val accessibilityLabelKey: String?,
    val episode: EpisodeDto?,
)
