/*
 * Describes, as Moshi code-generated models, one entry of a VOD channel schedule and the content
 * metadata it carries. The top-level item holds an id, a start Instant, a Duration and a nested
 * Data payload. Data in turn nests Channel, Images and Genre records. Qualifier annotations pick
 * the adapters used for the Instant and Duration fields. The age rating type is reused from
 * ChannelScheduleItemDto, not declared here.
 */
package com.dortano.backend.lorberio.dto

import com.dortano.core.moshi.adapters.DurationSeconds
import com.dortano.core.moshi.adapters.InstantEpochSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.AiringType
import model.ContentType
import java.time.Duration
import java.time.Instant

/**
 * Every property is non-null with no default, so the generated adapter rejects an entry whose id,
 * startTimeUTC, durationSeconds or data is missing or null; two JSON keys differ from the property
 * names.
 */
@JsonClass(generateAdapter = true)
public data class VodChannelScheduleItemDto(
    @Json(name = "id")
    val id: String,
    @InstantEpochSeconds
    @Json(name = "startTimeUTC")
    val startTimeUtc: Instant,
    @DurationSeconds
    @Json(name = "durationSeconds")
    val duration: Duration,
    @Json(name = "data")
    val data: Data
) {
    /**
     * Only type, advisory, contentId, contentSegments and genreList are required and non-null, so
     * those three lists must be present even when empty; every other field may be null or absent.
     */
    @JsonClass(generateAdapter = true)
    public data class Data(
        @Json(name = "type")
        val type: ContentType,
        @Json(name = "title")
        val title: String?,
        @Json(name = "description")
        val description: String?,
        @Json(name = "advisory")
        val advisory: List<ChannelsRatingsAdvisoryDto>,
        @Json(name = "airingType")
        val airingType: AiringType?,
        @Json(name = "ageRating")
        val ageRating: ChannelScheduleItemDto.AgeRating?,
        @Json(name = "seasonNumber")
        val seasonNumber: Int?,
        @Json(name = "episodeNumber")
        val episodeNumber: Int?,
        @Json(name = "images")
        val images: Images?,
        @Json(name = "placementImages")
        val placementImages: List<ImageDto>?,
        @Json(name = "privacyRestrictions")
        val privacyRestrictions: List<String>?,
        @Json(name = "programmeImageUrlTemplate")
        val programmeImageUrlTemplate: String?,
        @Json(name = "contentId")
        val contentId: String,
        @Json(name = "providerVariantId")
        val providerVariantId: String?,
        @Json(name = "providerSeriesId")
        val providerSeriesId: String?,
        @Json(name = "seriesName")
        val seriesName: String?,
        @Json(name = "channel")
        val channel: Channel?,
        @Json(name = "contentSegments")
        val contentSegments: List<String>,
        @Json(name = "genreList")
        val genreList: List<Genre>,
        @Json(name = "programmeUuid")
        val programmeUuid: String?,
        @Json(name = "seriesId")
        val seriesId: String?,
        @Json(name = "seriesUuid")
        val seriesUuid: String?,
        @Json(name = "captioned")
        val captioned: Boolean?
    ) {
        // All fields are nullable, so an empty channel object still parses.
        @JsonClass(generateAdapter = true)
        public data class Channel(
            @Json(name = "name")
            val name: String?,
            @Json(name = "logo")
            val logo: ChannelLogoDto?,
            @Json(name = "logoStyle")
            val logoStyle: String?
        )

        // Each image field is an independent nullable string, so any subset may be present.
        @JsonClass(generateAdapter = true)
        public data class Images(
            @Json(name = "landscape")
            val landscape: String?,
            @Json(name = "portrait")
            val portrait: String?,
            @Json(name = "midsize")
            val midsize: String?,
            @Json(name = "scene169")
            val scene169: String?,
            @Json(name = "scene34")
            val scene34: String?,
            @Json(name = "titleLogo")
            val titleLogo: String?
        )

        // Both lists are nullable; each element of genreList carries its own genre and subgenre
        // lists.
        @JsonClass(generateAdapter = true)
        public data class Genre(
            @Json(name = "genre")
            val genre: List<String>?,
            @Json(name = "subgenre")
            val subgenre: List<String>?
        )
    }
}
