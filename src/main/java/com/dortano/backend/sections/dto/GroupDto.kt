/*
 * Declares the JSON shape of a content group that Moshi reads and writes. Only id and type are
 * required; every other field may be null or absent. It implements Linkable, so a group can itself
 * appear in another group's rails list.
 */
package com.dortano.backend.sections.dto

import content.ContentType
import content.Linkable
import content.Named
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi looks up the class GroupDtoJsonAdapter in this package to
 * convert this type.
 */
@JsonClass(generateAdapter = true)
data class GroupDto(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") override val title: String?,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "hero") val hero: Named?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "segmentId") val segmentId: String?,
    @Json(name = "segmentName") val segmentName: String?,
    @Json(name = "renderHint") override val renderHint: RenderHintDto?,
    @Json(name = "rails") val rails: List<Linkable>?,
    @Json(name = "pinned") val pinned: Boolean?,
    @Json(name = "links") override val links: SectionsLinksDto?,
) : Linkable
