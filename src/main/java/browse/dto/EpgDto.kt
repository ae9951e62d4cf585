package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Deserialized polymorphically as a CatalogueItem: the "ASSET/LINEAR" discriminator selects this
 * class, and the JSON "id" key fills atomId. Every field except atomId, type and images is
 * nullable, so payloads may omit them; images has no default and must be present.
 */
@Instrumented
@Serializable
@SerialName("ASSET/LINEAR")
data class EpgDto(
    @SerialName("id") override val atomId: String,
    override val type: String,
    val boundId: String?,
    val unboundId: String?,
    val title: String?,
    val slug: String?,
    val classification: String?,
    val genreList: List<GenreListDto>?,
    val sectionNavigation: String?,
    val images: List<ImageDto>,
    val ottCertificate: String?,
    val synopsisShort: String?,
    val synopsisLong: String?,
    val channel: Channel?,
    val duration: DurationDto?,
    val formats: FormatsDto?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val contentSegments: List<String>?,
    val advisory: List<AdvisoryDto>?,
    val badging: BadgingDto?,
    val serviceKey: String?,
    val episodeNumber: Int?,
    val seasonNumber: Int?,
    val displayStartTime: Long?,
    val channelType: String?,
    val ageRating: AgeRatingDto?,
    val drareLia: DrareLiaDto?,
    val styleMap: String?
) : CatalogueItem
