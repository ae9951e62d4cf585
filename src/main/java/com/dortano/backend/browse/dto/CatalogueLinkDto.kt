/*
 * Models a catalogue link tile as a Moshi data class. Each property is bound to a JSON key by its
 * @Json name, so the JSON key id fills atomId. The class also serves as a TileInfo and ActionInfo
 * by overriding atomId and type. Because generateAdapter is set, Moshi resolves the class's
 * adapter by appending JsonAdapter to its name, as it does for BrowseErrorsResponse.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.ActionInfo
import info.TileInfo

@JsonClass(
        generateAdapter = true
)
/**
 * Only atomId, type and images are declared non-null, so only those three need values when the
 * object is built. Every other property is nullable and can be left null.
 */
data class CatalogueLinkDto(
        @Json(name = "id")
        override val atomId: String,
        @Json(name = "type")
        override val type: String,
        @Json(name = "title")
        val title: String?,
        @Json(name = "linkId")
        val linkId: String?,
        @Json(name = "slug")
        val slug: String?,
        @Json(name = "image")
        val image: ImageDto?,
        @Json(name = "images")
        val images: List<ImageDto>,
        @Json(name = "sectionNavigation")
        val sectionNavigation: String?,
        @Json(name = "catalogueType")
        val catalogueType: String?,
        @Json(name = "colorDominant")
        val colorDominant: String?,
        @Json(name = "colorSecondary")
        val colorSecondary: String?,
        @Json(name = "colorUnfocus")
        val colorUnfocus: String?,
        @Json(name = "linkInfo")
        val linkInfo: LinkInfoDto?,
        @Json(name = "linkIdRank")
        val linkIdRank: Int?,
        @Json(name = "contentSegments")
        val contentSegments: List<String>?,
        @Json(name = "campaigns")
        val campaigns: List<SponsorDto>?,
        @Json(name = "maxItems")
        val maxItems: Int?,
        @Json(name = "orientation")
        val orientation: String?,
        @Json(name = "uri")
        val uri: String?,
        @Json(name = "externalUrl")
        val externalUrl: String?,
        @Json(name = "tagline")
        val tagline: String?,
        @Json(name = "tileImageUrl")
        val tileImageUrl: String?,
        @Json(name = "badging")
        val badging: BadgingDto?,
        @Json(name = "assetCampaign")
        val assetCampaign: AssetSponsorDto?,
        @Json(name = "trailers")
        val trailers: List<ShortFormDto>?,
        @Json(name = "contentExperienceFeatures")
        val contentExperienceFeatures: List<String>?,
) : TileInfo, ActionInfo
