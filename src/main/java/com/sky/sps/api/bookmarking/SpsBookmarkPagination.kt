/*
 * Gson-mapped offset and limit pair describing one page of bookmark results.
 */
package com.sky.sps.api.bookmarking

import com.google.gson.annotations.SerializedName

data class SpsBookmarkPagination(
    @SerializedName("offset")
    val offset: Int,

    @SerializedName("limit")
    val limit: Int
)
