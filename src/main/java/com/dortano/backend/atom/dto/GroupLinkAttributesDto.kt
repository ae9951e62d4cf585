/*
 * Holds the display and linking attributes of a group link for Moshi. Every member is nullable, so
 * any of them may be missing or null in the JSON without failing the read.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class GroupLinkAttributesDto(
    @Json(name = "catalogueType") val catalogueType: String?,
    @Json(name = "childNodeTypes") val childNodeTypes: List<String>?,
    @Json(name = "collectionId") val collectionId: String?,
    @Json(name = "colorDominant") val colorDominant: String?,
    @Json(name = "colorSecondary") val colorSecondary: String?,
    @Json(name = "colorUnfocus") val colorUnfocus: String?,
    @Json(name = "contentSegments") val contentSegments: List<String>?,
    @InstantEpochMillis
    @Json(name = "createdDate") val createdDate: Instant?,
    @Json(name = "description") val description: String?,
    @Json(name = "endpointOverride") val endpointOverride: String?,
    @Json(name = "externalUrl") val externalUrl: String?,
    @Json(name = "images") val images: List<ImageDto>?,
    @Json(name = "imageUrl") val imageUrl: String?,
    @Json(name = "linkId") val linkId: String?,
    @Json(name = "linkIdRank") val linkIdRank: Int?,
    @Json(name = "linkIdTotal") val linkIdTotal: Int?,
    @Json(name = "linkInfo") val linkInfo: LinkInfoDto?,
    @Json(name = "maxItems") val maxItems: Int?,
    @Json(name = "orientation") val orientation: String?,
    @Json(name = "promotedItem") val promotedItem: Boolean?,
    @Json(name = "renderHint") val renderHint: RenderHintDto?,
    @Json(name = "sectionNavigation") val sectionNavigation: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "tagline") val tagline: String?,
    @Json(name = "tileImageUrl") val tileImageUrl: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "uri") val uri: String?,
    @Json(name = "versionName") val versionName: String?,
)
