package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.ContentInfo

/**
 * A group of rails; "id" maps to atomId and, like "type", is required.
 */
@JsonClass(generateAdapter = true)
data class GroupDto(
    @Json(name = "id")
    override val atomId: String,
    @Json(name = "type")
    override val type: String,
    @Json(name = "title")
    val title: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "sectionNavigation")
    val sectionNavigation: String?,
    @Json(name = "rails")
    val railsIds: List<String>?,
    @Json(name = "assetCampaign")
    val assetCampaign: AssetSponsorDto?
) : ContentInfo
