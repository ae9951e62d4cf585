/*
 * Tag with an optional string value and an optional primary flag.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlacementTagJsonEntity(
    @Json(name = "value") val value: String?,
    @Json(name = "primary") val primary: Boolean?
)
