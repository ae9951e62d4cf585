/*
 * Gson-mapped list response; pagination and bookmarks are nullable, so callers must handle these
 * fields being absent, not just an empty list.
 */
package com.sky.sps.api.bookmarking

import com.google.gson.annotations.SerializedName

data class SpsGetAllBookmarksResponsePayload(
    @SerializedName("count")
    val count: Int,

    @SerializedName("pagination")
    val spsBookmarkPagination: SpsBookmarkPagination?,

    @SerializedName("bookmarks")
    val bookmarks: List<SpsBookmarksItemResponsePayload>?,

    @SerializedName("lastWritten")
    val lastWritten: Long
)
