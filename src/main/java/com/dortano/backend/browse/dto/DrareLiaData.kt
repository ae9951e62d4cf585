package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wrapper holding a single optional drareLia object; absent or null gives null.
 */
@JsonClass(generateAdapter = true)
data class DrareLiaData(
    @Json(name = "drareLia") val drareLia: DrareLiaDto?,
)
