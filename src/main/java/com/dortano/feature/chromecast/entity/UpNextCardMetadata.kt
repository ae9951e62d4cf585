/*
 * Describes an up-next card read from JSON by a generated Moshi adapter: titles, ratings, badging,
 * calls to action, timings and a nested image set.
 */
package com.dortano.feature.chromecast.entity

import com.galratec.core.unique.AgeRating
import com.galratec.core.unique.Badging
import com.galratec.core.unique.CtaBucket
import com.galratec.core.unique.FanCriticRating
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Some JSON names differ from the Kotlin names, for example "ageRatings" to ratings and
 * "seasonCount" to seasons.
 */
@JsonClass(generateAdapter = true)
data class UpNextCardMetadata(
    @Json(name = "ageRatings")
    val ratings: AgeRating?,
    @Json(name = "badging")
    val badging: Badging?,
    @Json(name = "bingeTitle")
    val bingeTitle: String?,
    @Json(name = "countdown")
    val countdown: Long?,
    @Json(name = "ctas")
    val ctas: List<CtaBucket>? = null,
    @Json(name = "fanCriticRatings")
    val fanCriticRatings: List<FanCriticRating>? = null,
    @Json(name = "genre")
    val genre: String?,
    @Json(name = "images")
    val images: Images = Images(),
    @Json(name = "secondaryTitle")
    val subtitle: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "duration")
    val duration: Long?,
    @Json(name = "seasonCount")
    val seasons: Int?,
) {
    /**
     * Every image field defaults to null, so an empty "images" object decodes; the whole Images
     * defaults to an empty instance when that name is absent.
     */
    @JsonClass(generateAdapter = true)
    data class Images(
        @Json(name = "titleArt34")
        val titleArt34Url: String? = null,
        @Json(name = "nonTitleArt34")
        val nonTitleArt34Url: String? = null,
        @Json(name = "titleLogo")
        val titleLogoUrl: String? = null,
        @Json(name = "portrait34")
        val portrait34Url: String? = null,
        @Json(name = "scene34")
        val scene34Url: String? = null
    )
}
