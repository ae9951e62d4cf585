/*
 * Holds the required, non-null content id of an HD format entry.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainTitleInfoFormatsHDDto(
    @Json(name = "contentId")
    val contentId: String
)
