/*
 * Holds one stream position in seconds as a request body, read from the JSON key
 * streamPositionSeconds.
 */
package com.dortano.backend.bookmarkingservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetSingleBookmarkRequest(
    @Json(name = "streamPositionSeconds")
    val streamPositionSeconds: Long,
)
