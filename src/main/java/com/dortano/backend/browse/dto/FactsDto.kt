/*
 * Holds one fact entry, made of an optional image and an optional text, each left null when its
 * key is missing from the JSON.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FactsDto(
    @Json(name = "image") val image: ImageDto?,
    @Json(name = "text") val text: String?
)
