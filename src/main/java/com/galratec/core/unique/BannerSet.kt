/*
 * Describes a set of banners with a required id and type and optional navigation, banner list, pin
 * flag, slug, title and render hint. The JsonClass annotation requests a Moshi-generated adapter,
 * and the class is exposed through the Identifiable and Sectioned interfaces.
 */
package com.galratec.core.unique

import content.ContentType
import content.Identifiable
import content.Sectioned
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BannerSet(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "sectionNavigation")
    val sectionNavigation: String?,
    @Json(name = "banners")
    val banners: List<Banner>?,
    @Json(name = "pinned")
    val pinned: Boolean?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "renderHint")
    val renderHint: RenderHint?,
) : Identifiable, Sectioned
