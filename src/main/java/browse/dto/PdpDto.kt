package browse.dto

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer

/**
 * The view-history state of one PDP (the pdp map of [ViewHistoryDto]): where playback stopped and
 * the label keys shown for it, as its entity (viewhistory.entity.ViewHistoryPdpEntity) keeps them.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.PdpDto")
internal data class PdpDto(
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val streamPosition: Duration?,
    val labelKey: String?,
    val accessibilityLabelKey: String?,
    val episode: EpisodeToPlayDto? = null,
) {
    /** The episode the PDP plays next (app/tellavan/TellaVanMapper reads it into its entity). */
    @Serializable
    data class EpisodeToPlayDto(
        @SerialName("id") val atomId: String? = null,
        val type: String? = null,
        val seasonNumber: Int? = null,
        val episodeNumber: Int? = null,
        val providerVariantId: String? = null,
        val contentSegments: List<String>? = null,
    )
}
