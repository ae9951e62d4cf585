/*
 * Holds one scheduled item of a VOD channel for kotlinx.serialization decoding: an id, a start
 * time and duration read through custom serializers, and a nested Data block with the programme's
 * metadata, images, genres and channel.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer
import serialization2.JavaInstantSecondsSerializer
import java.time.Duration
import java.time.Instant

/**
 * The JSON keys startTimeUTC and durationSeconds differ from the property names, so renaming these
 * properties keeps the format, while editing a SerialName changes which key is read.
 */
@Serializable
data class VodChannelScheduleItemDto(
    val id: String,
    @Serializable(with = JavaInstantSecondsSerializer::class)
    @SerialName("startTimeUTC")
    val startTimeUtc: Instant,
    @Serializable(with = JavaDurationSecondsSerializer::class)
    @SerialName("durationSeconds")
    val duration: Duration,
    val data: Data,
) {
    /**
     * Under default Json settings every field without a default must be present, even nullable
     * ones; only type may be omitted, becoming ContentKind.Unknown.
     */
    @Serializable
    data class Data(
        val type: ContentKind = ContentKind.Unknown,
        val title: String?,
        val description: String?,
        val advisory: List<Advisory2>,
        val airingType: BroadcastKind?,
        val ageRating: AvailabilityDto?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val images: Images?,
        val placementImages: List<TagDto>?,
        val privacyRestrictions: List<String>?,
        val programmeImageUrlTemplate: String?,
        val contentId: String,
        val providerVariantId: String?,
        val providerSeriesId: String?,
        val seriesName: String?,
        val channel: Channel?,
        val contentSegments: List<String>,
        val genreList: List<Genre>,
        val programmeUuid: String?,
        val seriesId: String?,
        val seriesUuid: String?,
        val captioned: Boolean?,
    ) {
        /**
         * Each image slot is nullable, so any variant may be absent.
         */
        @Serializable
        data class Images(
            val landscape: String?,
            val portrait: String?,
            val midsize: String?,
            val scene169: String?,
            val scene34: String?,
            val titleLogo: String?,
        )

        @Serializable
        data class Genre(
            val genre: List<String>?,
            val subgenre: List<String>?,
        )

        @Serializable
        data class Channel(
            val name: String?,
            val logo: ImageDto?,
            val logoStyle: String?,
        )
    }
}
