/*
 * Holds one link entry read from JSON, with the key for each property given by Json. Only id and
 * type are non-null, and id, type, slug and sectionNavigation also satisfy Identifiable and
 * Described.
 */
package com.galratec.core.unique

import model.ContentType
import model.Described
import model.Identifiable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Link(
  @Json(name = "id") override val id: String,
  @Json(name = "type") override val type: ContentType,
  @Json(name = "title") val title: String?,
  @Json(name = "slug") override val slug: String?,
  @Json(name = "image") val image: Image?,
  @Json(name = "imageTemplate") val imageTemplate: ImageTemplate?,
  @Json(name = "sectionNavigation") override val sectionNavigation: String?,
  @Json(name = "renderHint") val renderHint: RenderHint?
) : Identifiable, Described
