/*
 * Describes one availability record: playability flags, a media type and offer stage as text, and
 * several Long timestamps. Every field is nullable, so absent JSON keys yield null. @JsonClass
 * ties it to TileFormatAvailabilityEntityJsonAdapter, and each @Json name gives the snake_case key
 * used for both reading and writing.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TileFormatAvailabilityEntity(
    @Json(name = "available")
    public val available: Boolean?,
    @Json(name = "customer_playable_date_time")
    public val customerPlayableDateTime: Long?,
    @Json(name = "downloadable")
    public val downloadable: Boolean?,
    @Json(name = "media_type")
    public val mediaType: String?,
    @Json(name = "offer_start_ts")
    public val offerStartTs: Long?,
    @Json(name = "offer_end_ts")
    public val offerEndTs: Long?,
    @Json(name = "extended_offer_end_ts")
    public val extendedOfferEndTs: Long?,
    @Json(name = "free_offer_end_ts")
    public val freeOfferEndTs: Long?,
    @Json(name = "offer_stage")
    public val offerStage: String?,
    @Json(name = "streamable")
    public val streamable: Boolean?
)
