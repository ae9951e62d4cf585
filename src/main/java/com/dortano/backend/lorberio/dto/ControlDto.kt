/*
 * Paging figures size, page and total, held as three required Ints that map to JSON keys of the
 * same names.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ControlDto(
    @Json(name = "size")
    public val size: Int,
    @Json(name = "page")
    public val page: Int,
    @Json(name = "total")
    public val total: Int
)
