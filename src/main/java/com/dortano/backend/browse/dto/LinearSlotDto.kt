/*
 * Describes one linear slot tile as read from JSON, with the id key mapped to atomId. atomId, type
 * and images are required; every other field may be null or absent.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.TileInfo

/**
 * atomId and type override members of TileInfo, so this DTO can be passed wherever a TileInfo is
 * expected.
 */
@JsonClass(generateAdapter = true)
data class LinearSlotDto(
    @Json(name = "id") override val atomId: String,
    @Json(name = "type") override val type: String,
    @Json(name = "title") val title: String?,
    @Json(name = "classification") val classification: String?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "images") val images: List<ImageDto>,
    @Json(name = "channel") val channel: ChannelDto?,
    @Json(name = "formats") val formats: FormatsDto?,
    @Json(name = "advisory") val advisory: List<AdvisoryDto>?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "isKidsContent") val isKidsContent: Boolean?,
    @Json(name = "serviceKey") val serviceKey: String?,
    @Json(name = "boundId") val boundId: String?,
    @Json(name = "unboundId") val unboundId: String?,
    @Json(name = "drareLia") val drareLia: DrareLiaDto?,
) : TileInfo
