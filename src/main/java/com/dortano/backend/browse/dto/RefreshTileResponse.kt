/*
 * Top-level refresh response with required tile data and an optional list of errors.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTileResponse(
    @Json(name = "data")
    val data: RefreshTileData,
    @Json(name = "errors")
    val errors: List<ErrorDto>?,
)
