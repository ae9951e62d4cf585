/*
 * Holds one bookmark record: a variant id string, a position in seconds and an Instant, each
 * mapped to a JSON key of the same name.
 */
package com.dortano.backend.bookmarkingservices.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class BookmarkDto(
    @Json(name = "providerVariantId")
    val providerVariantId: String,
    @Json(name = "streamPositionSeconds")
    val streamPositionSeconds: Long,
    @Json(name = "timestamp")
    val timestamp: Instant,
)
