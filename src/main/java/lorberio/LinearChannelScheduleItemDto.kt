/*
 * Describes one entry of a linear channel's schedule as decoded by kotlinx.serialization: the
 * outer class holds the id, start instant and duration, and nests a Data payload whose Images map
 * named artwork variants to strings.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer
import serialization2.JavaInstantSecondsSerializer
import java.time.Duration
import java.time.Instant

/**
 * java.time types have no built-in kotlinx serializer, so the startTimeUTC and durationSeconds
 * keys go through the two custom serializers named on them.
 */
@Serializable
data class LinearChannelScheduleItemDto(
    @SerialName("id")
    val id: String,
    @SerialName("startTimeUTC")
    @Serializable(with = JavaInstantSecondsSerializer::class)
    val startTimeUtc: Instant,
    @SerialName("durationSeconds")
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val duration: Duration,
    @SerialName("data")
    val data: Data,
) {

    /**
     * A missing type key decodes to ContentKind.Unknown; every other property has no default, so
     * under default Json settings its key must appear, though null is accepted.
     */
    @Serializable
    data class Data(
        val type: ContentKind = ContentKind.Unknown,

        val title: String?,
        val description: String?,
        val airingType: BroadcastKind?,
        val ageRating: AvailabilityDto?,

        val seasonNumber: Int?,
        val episodeNumber: Int?,

        val images: Images?,
        val placementImages: List<TagDto>?,

        val programmeUuid: String?,

        val seriesId: String?,
        val seriesUuid: String?,

        val captioned: Boolean?,
    ) {

        /**
         * SerialName carries keys such as 16-9 that are not valid Kotlin identifiers.
         */
        @Serializable
        data class Images(
            @SerialName("16-9")
            val sixteenByNine: String?,
            @SerialName("16-9-SERIES")
            val sixteenByNineSeries: String?,
            @SerialName("16-9-SEASON")
            val sixteenByNineSeason: String?,
            @SerialName("LINEAR_3_4")
            val linearThreeByFour: String?,
            @SerialName("LINEAR_3_4-SEASON")
            val linearThreeByFourSeason: String?,
            @SerialName("TITLE_TREATMENT")
            val titleTreatment: String?,
            @SerialName("TITLE_TREATMENT-SERIES")
            val titleTreatmentSeries: String?,
            @SerialName("ASSET_LAND_TREATMENT_4K")
            val assetLandTreatment4K: String?,
        )
    }
}
