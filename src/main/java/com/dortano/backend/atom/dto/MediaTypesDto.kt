/*
 * Binds the optional count, latest (a Long) and mediaType keys of one JSON object.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaTypesDto(
        @Json(name = "count") val count: Int?,
        @Json(name = "latest") val latest: Long?,
        @Json(name = "mediaType") val mediaType: String?)
