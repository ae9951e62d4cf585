/*
 * Maps a JSON collection object onto a data class with a compile-time generated Moshi adapter. The
 * id and type keys fill the atomId and type properties required by TileInfo and ActionInfo, so a
 * parsed collection can be passed wherever either interface is expected. Nested objects are
 * decoded by their own DTO adapters.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.ActionInfo
import info.TileInfo

/**
 * Only atomId, type and images are non-null and have no defaults, so the generated adapter throws
 * JsonDataException if any of them is missing or null. Every other field becomes null when absent.
 */
@JsonClass(generateAdapter = true)
internal data class CollectionDto(
    @Json(name = "id") override val atomId: String,
    @Json(name = "type") override val type: String,
    @Json(name = "title") val title: String?,
    @Json(name = "linkId") val linkId: String?,
    @Json(name = "itemsCount") val itemsCount: Int?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "catalogueType") val catalogueType: String?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "tiles") val tiles: List<String>?,
    @Json(name = "maxItems") val maxItems: Int?,
    @Json(name = "image") val image: ImageDto?,
    @Json(name = "images") val images: List<ImageDto>,
    @Json(name = "imageTemplate") val imageTemplate: ImageTemplateDto?,
    @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?,
    @Json(name = "contentSegments") val contentSegments: List<String>?,
    @Json(name = "campaigns") val campaigns: List<SponsorDto>?,
    @Json(name = "orientation") val orientation: String?,
    @Json(name = "tagline") val tagline: String?,
    @Json(name = "liveInfo") val liveInfo: LiveInfoDto?,
    @Json(name = "shortDescription") val shortDescription: String?,
    @Json(name = "scheduleInfo") val scheduleInfo: ScheduleInfoDto?,
    @Json(name = "badging") val badging: BadgingDto?,
    @Json(name = "assetCampaign") val assetCampaign: AssetSponsorDto?,
    @Json(name = "trailers") val trailers: List<ShortFormDto>?,
    @Json(name = "state") val state: String?,
    @Json(name = "lastItemAddedTs") val lastItemAddedTs: Long?,
) : TileInfo, ActionInfo
