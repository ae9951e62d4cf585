package com.galratec.core.unique

import model.ContentType
import model.Hero
import model.Identifiable
import model.Rail

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property id Section id.
 * @property type Section type.
 * @property title Section title.
 * @property slug Optional slug.
 * @property hero Optional hero metadata.
 * @property sectionNavigation Optional label for section navigation.
 * @property segmentId Optional segment id.
 * @property segmentName Optional segment name.
 * @property renderHint Optional layout hint.
 * @property rails Ordered list of rails.
 * @property pinned Optional pinned flag.
 */
@JsonClass(generateAdapter = true)
data class Group(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") val title: String?,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "hero") val hero: Hero?,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "segmentId") val segmentId: String?,
    @Json(name = "segmentName") val segmentName: String?,
    @Json(name = "renderHint") val renderHint: RenderHint?,
    @Json(name = "rails") val rails: List<Rail>?,
    @Json(name = "pinned") val pinned: Boolean?,
    @Json(name = "links") override val links: SectionsLinks?
) : Identifiable, Rail
