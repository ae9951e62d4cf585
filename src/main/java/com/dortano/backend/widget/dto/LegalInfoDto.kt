/*
 * Carries one required content string read from the "content" key.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegalInfoDto(
    @Json(name = "content")
    val content: String
)
