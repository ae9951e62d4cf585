/*
 * Holds one rail of content as read from and written to JSON by Moshi, with each property tied to
 * the JSON key of the same name through @Json. With generateAdapter = true, Moshi looks for an
 * adapter class named RailDtoJsonAdapter in this package to do the conversion rather than using
 * reflection.
 */
package com.dortano.backend.sections.dto

import content.Content
import content.ContentType
import content.Linkable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id, type and images are non-nullable, so JSON lacking any of them cannot become a RailDto,
 * while every other field may be absent or null. The override properties come from Linkable and
 * Content, so a rail can be passed wherever those types are expected.
 */
@JsonClass(generateAdapter = true)
public data class RailDto(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "title")
    override public val title: String?,
    @Json(name = "itemsCount")
    public val itemsCount: Int?,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "catalogueType")
    public val catalogueType: String?,
    @Json(name = "sectionNavigation")
    override public val sectionNavigation: String?,
    @Json(name = "segmentId")
    public val segmentId: String?,
    @Json(name = "segmentName")
    public val segmentName: String?,
    @Json(name = "description")
    override public val description: String?,
    @Json(name = "items")
    public val items: List<Content>?,
    @Json(name = "linkId")
    public val linkId: String?,
    @Json(name = "rank")
    public val rank: Int?,
    @Json(name = "maxItems")
    public val maxItems: Int?,
    @Json(name = "renderHint")
    override public val renderHint: RenderHintDto?,
    @Json(name = "image")
    public val image: ImageDto?,
    @Json(name = "images")
    override public val images: List<ImageDto>,
    @Json(name = "imageTemplate")
    public val imageTemplate: ImageTemplateDto?,
    @Json(name = "endpointOverride")
    public val endpointOverride: String?,
    @Json(name = "privacyRestrictions")
    public val privacyRestrictions: List<String>?,
    @Json(name = "contentSegments")
    override public val contentSegments: List<String>?,
    @Json(name = "campaigns")
    public val campaigns: List<SponsorDto>?,
    @Json(name = "orientation")
    public val orientation: String?,
    @Json(name = "pinned")
    public val pinned: Boolean?,
    @Json(name = "tagline")
    public val tagline: String?,
    @Json(name = "links")
    override val links: SectionsLinksDto?,
) : Linkable,
    Content
