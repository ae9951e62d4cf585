/*
 * Moshi-generated adapters map one JSON schedule entry into ChannelScheduleItem: an id, a start
 * time, a length in seconds, and a data payload that is either a Linear or a VOD variant of the
 * sealed Data type. The Images and AgeRating types sit at the outer level so that both variants
 * can reuse them. Each @Json name fixes the exact JSON key, so renaming a Kotlin property does not
 * change its wire name.
 */
package com.galratec.core.unique.channels

import types.ChannelType
import types.ContentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The non-null id, startTimeUtc, durationSeconds and data have no defaults, so the generated
 * adapter rejects an entry that lacks any of them; for example, a durationSeconds of 1800
 * describes a 30-minute slot.
 */
@JsonClass(generateAdapter = true)
data class ChannelScheduleItem(
    @param:Json(name = "id")
    val id: String,

    @param:Json(name = "startTimeUTC") val startTimeUtc: Long,

    @param:Json(name = "durationSeconds") val durationSeconds: Int,

    @param:Json(name = "data")
    val data: Data
) {
    sealed class Data {
        /**
         * Both variants override these five nullable members, so callers can read the title,
         * rating, season, episode and images without checking which variant they hold.
         */
        abstract val title: String?
        abstract val ageRating: AgeRating?
        abstract val seasonNumber: Int?
        abstract val episodeNumber: Int?
        abstract val images: Images?

        @JsonClass(generateAdapter = true)
        data class Linear(
            @param:Json(name = "channelType") val channelType: ChannelType,
            @param:Json(name = "type") val type: ContentType,
            @param:Json(name = "title") override val title: String?,
            @param:Json(name = "description") val description: String?,
            @param:Json(name = "ageRating") override val ageRating: AgeRating?,
            @param:Json(name = "seasonNumber") override val seasonNumber: Int?,
            @param:Json(name = "episodeNumber") override val episodeNumber: Int?,
            @param:Json(name = "images") override val images: Images?,
            @param:Json(name = "privacyRestrictions") val privacyRestrictions: List<String> = emptyList(),
            @param:Json(name = "programmeUuid") val programmeUuid: String?,
            @param:Json(name = "seriesId") val seriesId: String?,
            @param:Json(name = "seriesUuid") val seriesUuid: String?,
        ) : Data()

        /**
         * Unlike Linear, VOD adds advisory, genre, channel and segment data and requires a
         * contentId. Its list fields default to empty when their key is absent, but an explicit
         * JSON null for them fails, because their types are non-null.
         */
        @JsonClass(generateAdapter = true)
        data class VOD(
            @param:Json(name = "channelType") val channelType: ChannelType,
            @param:Json(name = "type") val type: ContentType,
            @param:Json(name = "title") override val title: String?,
            @param:Json(name = "description") val description: String?,
            @param:Json(name = "advisory") val advisory: List<ChannelsRatingsAdvisory> = emptyList(),
            @param:Json(name = "ageRating") override val ageRating: AgeRating?,
            @param:Json(name = "seasonNumber") override val seasonNumber: Int?,
            @param:Json(name = "episodeNumber") override val episodeNumber: Int?,
            @param:Json(name = "images") override val images: Images?,
            @param:Json(name = "privacyRestrictions") val privacyRestrictions: List<String> = emptyList(),
            @param:Json(name = "programmeImageUrlTemplate") val programmeImageUrlTemplate: String?,
            @param:Json(name = "contentId") val contentId: String,
            @param:Json(name = "providerVariantId") val providerVariantId: String?,
            @param:Json(name = "providerSeriesId") val providerSeriesId: String?,
            @param:Json(name = "seriesName") val seriesName: String?,
            @param:Json(name = "channel") val channel: Channel?,
            @param:Json(name = "contentSegments") val contentSegments: List<String> = emptyList(),
            @param:Json(name = "genreList") val genreList: List<Genre> = emptyList(),
            @param:Json(name = "programmeUuid") val programmeUuid: String?,
            @param:Json(name = "seriesId") val seriesId: String?,
            @param:Json(name = "seriesUuid") val seriesUuid: String?,
        ) : Data() {
            // Channel describes the channel attached to a VOD item; all three of its fields are
            // nullable, so an empty JSON object decodes to a Channel whose fields are all null.
            @JsonClass(generateAdapter = true)
            data class Channel(
                @param:Json(name = "name") val name: String?,
                @param:Json(name = "logo") val logo: ChannelLogo?,
                @param:Json(name = "logoStyle") val logoStyle: String?,
            )

            // Genre keeps genre and subgenre as separate nullable lists with no defaults, so a
            // missing list reads as null rather than empty, unlike the defaulted lists on VOD.
            @JsonClass(generateAdapter = true)
            data class Genre(
                @param:Json(name = "genre") val genre: List<String>?,
                @param:Json(name = "subgenre") val subgenre: List<String>?,
            )
        }
    }

    /**
     * Keys such as "16-9-SERIES" are not valid Kotlin identifiers, so each one maps to a
     * spelled-out property; every image is nullable, so the payload may carry any subset of them.
     */
    @JsonClass(generateAdapter = true)
    data class Images(
        @param:Json(name = "16-9") val sixteenByNine: String?,
        @param:Json(name = "16-9-SERIES") val sixteenByNineSeries: String?,
        @param:Json(name = "16-9-SEASON") val sixteenByNineSeason: String?,
        @param:Json(name = "LINEAR_3_4") val linearThreeByFour: String?,
        @param:Json(name = "LINEAR_3_4-SEASON") val linearThreeByFourSeason: String?,
        @param:Json(name = "TITLE_TREATMENT") val titleTreatment: String?,
        @param:Json(name = "TITLE_TREATMENT-SERIES") val titleTreatmentSeries: String?,
        @param:Json(name = "ASSET_LAND_TREATMENT_4K") val assetLandTreatment4K: String?
    )

    @JsonClass(generateAdapter = true)
    data class AgeRating(
        @param:Json(name = "display") val display: String?,
        @param:Json(name = "BSkyBca") val age: String?,
        @param:Json(name = "ratingSystemLogo") val ratingSystemLogo: String?,
        @param:Json(name = "ratingSystemDescription") val ratingSystemDescription: String?,
    )
}
