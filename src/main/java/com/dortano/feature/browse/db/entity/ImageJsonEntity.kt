/*
 * Image data whose type and url are required and non-null, while area may be absent.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageJsonEntity(
    @Json(name = "type") val type: String,
    @Json(name = "url") val url: String,
    @Json(name = "area") val area: String?
)
