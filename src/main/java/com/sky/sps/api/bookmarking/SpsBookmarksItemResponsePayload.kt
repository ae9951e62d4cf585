/*
 * Gson-mapped entry of a bookmarks list, giving content id, stream position, timestamp as a Date,
 * and optional metadata.
 */
package com.sky.sps.api.bookmarking

import java.util.Date
import com.google.gson.annotations.SerializedName

data class SpsBookmarksItemResponsePayload(
    @SerializedName("contentId")
    val contentId: String,

    @SerializedName("streamPosition")
    val streamPosition: Int,

    @SerializedName("timestamp")
    val timestamp: Date,

    @SerializedName("metadata")
    val spsBookmarkMetadata: SpsBookmarkMetadata?
)
