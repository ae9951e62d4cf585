/*
 * Describes a banner entry that satisfies Identifiable through its id. Id, type and images are
 * non-null constructor values, while the linked ids, alt text, slug, title and trailers may be
 * null.
 */
package com.galratec.core.unique

import model.ContentType
import model.Identifiable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Banner(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    val type: ContentType,
    @Json(name = "linkedContentId")
    val linkedContentId: String?,
    @Json(name = "programmeUuid")
    val programmeUuid: String?,
    @Json(name = "seriesUuid")
    val seriesUuid: String?,
    @Json(name = "images")
    val images: List<Image>,
    @Json(name = "alttext")
    val alttext: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "trailers")
    val trailers: List<ShortForm>?
) : Identifiable
