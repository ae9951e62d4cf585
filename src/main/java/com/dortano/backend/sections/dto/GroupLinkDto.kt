/*
 * Describes one linked group entry decoded from the sections JSON by a Moshi-generated adapter,
 * and exposes it through the Linkable and Content interfaces via its overridden properties. Each
 * @Json name equals its Kotlin property name, so renaming a property leaves the wire key
 * unchanged. Only id, type and images are non-null with no default, so the payload must supply
 * them. Every other field may be absent or null, and liveItems falls back to an empty list when
 * its key is missing.
 */
package com.dortano.backend.sections.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.Content
import content.ContentType
import content.Linkable
import java.time.Instant

/**
 * createdDate is decoded through the InstantEpochMillis qualifier adapter rather than a plain
 * Instant adapter. items and asset are typed by the Content interface, so decoding them relies on
 * the adapter the Moshi instance supplies for Content.
 */
@JsonClass(generateAdapter = true)
internal data class GroupLinkDto(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "title")
    override val title: String?,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "image")
    val image: ImageDto?,
    @Json(name = "catalogueType")
    val catalogueType: String?,
    @Json(name = "colorDominant")
    val colorDominant: String?,
    @Json(name = "colorSecondary")
    val colorSecondary: String?,
    @Json(name = "colorUnfocus")
    val colorUnfocus: String?,
    @InstantEpochMillis
    @Json(name = "createdDate")
    val createdDate: Instant?,
    @Json(name = "collectionId")
    val collectionId: String?,
    @Json(name = "description")
    override val description: String?,
    @Json(name = "images")
    override val images: List<ImageDto>,
    @Json(name = "sectionNavigation")
    override val sectionNavigation: String?,
    @Json(name = "linkId")
    val linkId: String?,
    @Json(name = "linkInfo")
    val linkInfo: LinkInfoDto?,
    @Json(name = "linkIdRank")
    val linkIdRank: Int?,
    @Json(name = "renderHint")
    override val renderHint: RenderHintDto?,
    @Json(name = "contentSegments")
    override val contentSegments: List<String>?,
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
    @Json(name = "pinned")
    val pinned: Boolean?,
    @Json(name = "links")
    override val links: SectionsLinksDto?,
    @Json(name = "items")
    val items: List<Content>?,
    @Json(name = "asset")
    val asset: Content?,
    @Json(name = "personalisedGenreId")
    val personalisedGenreId: PersonalisedGenreIdDto?,
    @Json(name = "liveItems")
    val liveItems: List<ChannelDto> = emptyList(),
) : Linkable, Content
