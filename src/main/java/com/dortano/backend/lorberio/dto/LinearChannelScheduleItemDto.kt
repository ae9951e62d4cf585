/*
 * Describes one entry of a linear channel schedule as JSON, with each Kotlin property bound to a
 * JSON key by its @Json name. The entry carries an id, a start instant, a duration and a Data
 * block of content details, and Data nests an Images block of image strings. Under Moshi's
 * generateAdapter convention, the adapters named LinearChannelScheduleItemDto_DataJsonAdapter and
 * LinearChannelScheduleItemDto_Data_ImagesJsonAdapter are looked up for the nested types. Non-null
 * properties must be present in the JSON. Nullable ones come back as null when absent.
 */
package com.dortano.backend.lorberio.dto

import com.dortano.core.moshi.adapters.DurationSeconds
import com.dortano.core.moshi.adapters.InstantEpochSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import lorberio.AiringType
import lorberio.ContentType
import java.time.Duration
import java.time.Instant

/**
 * generateAdapter = true makes Moshi find an adapter class by naming convention instead of reading
 * the class by reflection.
 */
@JsonClass(generateAdapter = true)
public data class LinearChannelScheduleItemDto(
    @Json(name = "id") val id: String,
    @Json(name = "startTimeUTC") @InstantEpochSeconds val startTimeUtc: Instant,
    @Json(name = "durationSeconds") @DurationSeconds val duration: Duration,
    @Json(name = "data") val data: Data
) {
    /**
     * Only type is non-null here, so every other key may be missing. ageRating reuses the
     * AgeRating type nested in ChannelScheduleItemDto.
     */
    @JsonClass(generateAdapter = true)
    public data class Data(
        @Json(name = "type") val type: ContentType,
        @Json(name = "title") val title: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "airingType") val airingType: AiringType?,
        @Json(name = "ageRating") val ageRating: ChannelScheduleItemDto.AgeRating?,
        @Json(name = "seasonNumber") val seasonNumber: Int?,
        @Json(name = "episodeNumber") val episodeNumber: Int?,
        @Json(name = "images") val images: Images?,
        @Json(name = "placementImages") val placementImages: List<ImageDto>?,
        @Json(name = "programmeUuid") val programmeUuid: String?,
        @Json(name = "seriesId") val seriesId: String?,
        @Json(name = "seriesUuid") val seriesUuid: String?,
        @Json(name = "captioned") val captioned: Boolean?
    ) {
        @JsonClass(generateAdapter = true)
        public data class Images(
            @Json(name = "16-9") val sixteenByNine: String?,
            @Json(name = "16-9-SERIES") val sixteenByNineSeries: String?,
            @Json(name = "16-9-SEASON") val sixteenByNineSeason: String?,
            @Json(name = "LINEAR_3_4") val linearThreeByFour: String?,
            @Json(name = "LINEAR_3_4-SEASON") val linearThreeByFourSeason: String?,
            @Json(name = "TITLE_TREATMENT") val titleTreatment: String?,
            @Json(name = "TITLE_TREATMENT-SERIES") val titleTreatmentSeries: String?,
            @Json(name = "ASSET_LAND_TREATMENT_4K") val assetLandTreatment4K: String?
        )
    }
}
