/*
 * Gson-mapped bookmark metadata carrying a single uuid string.
 */
package com.sky.sps.api.bookmarking

import com.google.gson.annotations.SerializedName

data class SpsBookmarkMetadata(
    @SerializedName("uuid")
    val uuid: String
)
