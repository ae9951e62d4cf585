/*
 * Describes one rail of content as read from JSON. It has an id and a type that must always be
 * present, and an images list that is never null. Every other property is optional and may be
 * absent or null: display, paging, segmentation and campaign details. Each @Json name equals its
 * Kotlin property name, so the wire keys and the fields read the same.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.ContentType
import content.Described
import content.Identifiable
import content.Identifiable2

/**
 * With generateAdapter set, Moshi looks up RailJsonAdapter by name and uses it instead of
 * reflection. Any property added, removed or made non-null here must be mirrored in that adapter's
 * options, read branches and writes. Otherwise it is silently dropped or mismatched.
 */
@JsonClass(generateAdapter = true)
data class Rail(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "title")
    val title: String?,
    @Json(name = "itemsCount")
    val itemsCount: Int?,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "catalogueType")
    val catalogueType: String?,
    @Json(name = "sectionNavigation")
    val sectionNavigation: String?,
    @Json(name = "segmentId")
    val segmentId: String?,
    @Json(name = "segmentName")
    val segmentName: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "items")
    val items: List<Described>?,
    @Json(name = "linkId")
    val linkId: String?,
    @Json(name = "rank")
    val rank: Int?,
    @Json(name = "maxItems")
    val maxItems: Int?,
    @Json(name = "renderHint")
    val renderHint: RenderHint?,
    @Json(name = "image")
    val image: Image?,
    @Json(name = "images")
    val images: List<Image>,
    @Json(name = "imageTemplate")
    val imageTemplate: ImageTemplate?,
    @Json(name = "endpointOverride")
    val endpointOverride: String?,
    @Json(name = "privacyRestrictions")
    val privacyRestrictions: List<String>?,
    @Json(name = "contentSegments")
    val contentSegments: List<String>?,
    @Json(name = "campaigns")
    val campaigns: List<Sponsor>?,
    @Json(name = "orientation")
    val orientation: String?,
    @Json(name = "pinned")
    val pinned: Boolean?,
    @Json(name = "tagline")
    val tagline: String?,
    @Json(name = "links")
    override val links: SectionsLinks?,
) : Identifiable, Identifiable2, Described
