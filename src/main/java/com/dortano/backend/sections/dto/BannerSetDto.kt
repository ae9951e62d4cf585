/*
 * Holds a set of banners as Moshi reads it from JSON and exposes id, type, sectionNavigation,
 * slug, title and renderHint as Linkable members. Its adapter requires only id and type, so
 * banners and pinned may be null.
 */
package com.dortano.backend.sections.dto

import content.ContentType
import content.Linkable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BannerSetDto(
    @Json(name = "id")
    public override val id: String,
    @Json(name = "type")
    public override val type: ContentType,
    @Json(name = "sectionNavigation")
    override val sectionNavigation: String?,
    @Json(name = "banners")
    val banners: List<BannerDto>?,
    @Json(name = "pinned")
    val pinned: Boolean?,
    @Json(name = "slug")
    override val slug: String?,
    @Json(name = "title")
    override val title: String?,
    @Json(name = "renderHint")
    override val renderHint: RenderHintDto?,
) : Linkable
