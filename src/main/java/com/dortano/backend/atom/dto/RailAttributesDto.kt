/*
 * Holds a rail's attribute block as read from JSON. Every property is nullable, so absent or null
 * keys decode to null instead of failing. RailDto nests it as its attributes, and it in turn nests
 * ChannelDto, ImageDto and RenderHintDto.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class RailAttributesDto(
    @Json(name = "catalogueType") val catalogueType: String?,
    @Json(name = "channel") val channel: ChannelDto?,
    @Json(name = "childNodeTypes") val childNodeTypes: List<String>?,
    @Json(name = "collectionId") val collectionId: String?,
    @Json(name = "collectionType") val collectionType: String?,
    @Json(name = "contentLevel") val contentLevel: String?,
    @Json(name = "contentSegments") val contentSegments: List<String>?,
    @InstantEpochMillis @Json(name = "createdDate") val createdDate: Instant?,
    @Json(name = "images") val images: List<ImageDto>?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "itemsCount") val itemsCount: Int?,
    @Json(name = "locked") val locked: Boolean?,
    @Json(name = "orientation") val orientation: String?,
    @Json(name = "pinned") val pinned: Boolean?,
    @Json(name = "privacyRestrictions") val privacyRestrictions: List<String>?,
    @Json(name = "promotedItem") val promotedItem: Boolean?,
    @Json(name = "renderHint") val renderHint: RenderHintDto?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "seoTitle") val seoTitle: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "tagline") val tagline: String?,
    @Json(name = "title") val title: String?,
)
