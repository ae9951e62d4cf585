/*
 * Wraps a list of BookmarkDto under the JSON key "bookmarks".
 */
package com.dortano.backend.bookmarkingservices.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarksDto(
    @Json(name = "bookmarks")
    val bookmarks: List<BookmarkDto>,
)
