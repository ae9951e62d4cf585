/*
 * Holds a banner set's attribute fields, each read from the JSON key in its @Json annotation. All
 * of them are nullable, so absent keys decode to null. createdDate uses the InstantEpochMillis
 * qualifier, and renderHint holds a nested RenderHintDto object.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class BannerSetAttributesDto(
    @Json(name = "childNodeTypes")
    val childNodeTypes: List<String?>?,
    @Json(name = "collectionType")
    val collectionType: String?,
    @Json(name = "contentLevel")
    val contentLevel: String?,
    @InstantEpochMillis
    @Json(name = "createdDate")
    val createdDate: Instant?,
    @Json(name = "itemsCount")
    val itemsCount: Int?,
    @Json(name = "pinned")
    val pinned: Boolean?,
    @Json(name = "renderHint")
    val renderHint: RenderHintDto?,
    @Json(name = "sectionNavigation")
    val sectionNavigation: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "title")
    val title: String?
)
