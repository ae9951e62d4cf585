/*
 * Models a request body holding a list of past bookmarks, where Moshi maps each property to the
 * JSON key given in its @Json annotation.
 */
package com.dortano.backend.bookmarkingservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class SetPastBookmarksRequest(
    @Json(name = "bookmarks")
    val bookmarks: List<Bookmark>,
) {
    /**
     * Each entry records a stream position in seconds, the moment it was taken, and a
     * providerVariantId string.
     */
    @JsonClass(generateAdapter = true)
    data class Bookmark(
        @Json(name = "streamPositionSeconds")
        val streamPositionSeconds: Long,
        @Json(name = "timestamp")
        val timestamp: Instant,
        @Json(name = "providerVariantId")
        val providerVariantId: String,
    )
}
