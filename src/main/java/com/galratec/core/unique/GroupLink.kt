/*
 * Describes one linked group entry read from JSON: its identity, type and slug, display text,
 * colour strings, images, ranking and render hints, and optional nested items or an asset. Moshi
 * builds its adapter from the @JsonClass annotation and maps each property to the JSON key named
 * in its @Json annotation. It acts as a Linkable, Identifiable and Described value through the
 * overridden id, type, slug, sectionNavigation and links.
 */
package com.galratec.core.unique

import model.ContentType
import model.Described
import model.Identifiable
import model.Linkable
import com.galratec.core.unique.channels.ChannelItem
import com.dortano.core.moshi.adapters.LocalDateEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class GroupLink(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "title") val title: String?,
    @Json(name = "slug") override val slug: String?,
    @Json(name = "image") val image: Image?,
    @Json(name = "catalogueType") val catalogueType: String?,
    @Json(name = "colorDominant") val colorDominant: String?,
    @Json(name = "colorSecondary") val colorSecondary: String?,
    @Json(name = "colorUnfocus") val colorUnfocus: String?,
    @LocalDateEpochMillis
    @Json(name = "createdDate") val createdDate: LocalDate?,
    @Json(name = "collectionId") val collectionId: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "images") val images: List<Image>,
    @Json(name = "sectionNavigation") override val sectionNavigation: String?,
    @Json(name = "linkId") val linkId: String?,
    @Json(name = "linkInfo") val linkInfo: LinkInfo?,
    @Json(name = "linkIdRank") val linkIdRank: Int?,
    @Json(name = "renderHint") val renderHint: RenderHint?,
    @Json(name = "contentSegments") val contentSegments: List<String>?,
    @Json(name = "maxItems") val maxItems: Int?,
    @Json(name = "orientation") val orientation: String?,
    @Json(name = "uri") val uri: String?,
    @Json(name = "externalUrl") val externalUrl: String?,
    @Json(name = "tagline") val tagline: String?,
    @Json(name = "tileImageUrl") val tileImageUrl: String?,
    @Json(name = "pinned") val pinned: Boolean?,
    @Json(name = "links") override val links: SectionsLinks?,
    @Json(name = "items") val items: List<Described>?,
    @Json(name = "asset") val asset: Described?,
    @Json(name = "personalisedGenreId") val personalisedGenreId: PersonalisedGenreId?,
    @Json(name = "liveItems") val liveItems: List<ChannelItem> = emptyList(),
) : Linkable, Identifiable, Described
