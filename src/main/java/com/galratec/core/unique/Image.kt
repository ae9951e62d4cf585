/*
 * Holds one image's type, url, area and render hint, all optional, so any of them may be null.
 */
package com.galratec.core.unique

import model.Area
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    @Json(name = "type") val type: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "area") val area: Area?,
    @Json(name = "renderHint") val renderHint: RenderHint?
)
