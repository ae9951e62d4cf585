/*
 * Wraps the optional entry found under the JSON key "HD".
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainTitleInfoFormatsDto(
    @Json(name = "HD")
    val hd: MainTitleInfoFormatsHDDto?
)
