/*
 * Wraps a single required Placeholders value under the JSON key placeholders.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialDto(
    @Json(name = "placeholders") val placeholders: Placeholders
)
