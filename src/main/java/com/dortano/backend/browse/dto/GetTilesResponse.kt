/*
 * Top-level body of a tiles reply: required data payload plus an optional error list.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetTilesResponse(
    @Json(name = "data")
    val data: TilesData,
    @Json(name = "errors")
    val errors: List<ErrorDto>?
)
