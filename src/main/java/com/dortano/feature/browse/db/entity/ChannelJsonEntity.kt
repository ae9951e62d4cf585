/*
 * Holds a channel's display data as read from JSON, with each @Json annotation naming the
 * snake_case key for its property.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so any key may be missing without parsing failing.
 */
@JsonClass(generateAdapter = true)
data class ChannelJsonEntity(
    @Json(name = "name") val name: String?,
    @Json(name = "logos") val logos: List<ImageTemplateJsonEntity>?,
    @Json(name = "logo_style") val logoStyle: String?,
    @Json(name = "advisory") val advisory: List<AdvisoryJsonEntity>?,
    @Json(name = "age_rating") val ageRating: AgeRatingEntity?
) {

    /**
     * One entry of the logos list.
     */
    @JsonClass(generateAdapter = true)
    data class ImageTemplateJsonEntity(
        @Json(name = "type") val type: String?,
        @Json(name = "template") val template: String?
    )
}
