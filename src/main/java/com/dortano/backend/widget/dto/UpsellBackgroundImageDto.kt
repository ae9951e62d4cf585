/*
 * Holds optional portrait and landscape image strings; both default to null when absent from JSON.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpsellBackgroundImageDto(
    @Json(name = "portrait") val portrait: String? = null,
    @Json(name = "landscape") val landscape: String? = null
)
