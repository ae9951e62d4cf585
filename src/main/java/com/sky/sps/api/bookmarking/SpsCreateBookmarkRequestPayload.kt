/*
 * Gson-mapped body for creating a bookmark; unlike the response types, its timestamp is a
 * pre-formatted string.
 */
package com.sky.sps.api.bookmarking

import com.google.gson.annotations.SerializedName

data class SpsCreateBookmarkRequestPayload(
    @SerializedName("streamPosition")
    val streamPosition: Int,

    @SerializedName("metadata")
    val spsBookmarkMetadata: SpsBookmarkMetadata?,

    @SerializedName("timestamp")
    val timestamp: String
)
