/*
 * Gson-mapped single bookmark; streamPosition and metadata are var, so they can be changed after
 * parsing.
 */
package com.sky.sps.api.bookmarking

import java.util.Date
import com.google.gson.annotations.SerializedName

data class SpsGetSingleBookmarkResponsePayload(
    @SerializedName("streamPosition")
    var streamPosition: Int,

    @SerializedName("timestamp")
    val timestamp: Date,

    @SerializedName("metadata")
    var metadata: SpsBookmarkMetadata?
)
