/*
 * Holds the age rating's display text, read from the required JSON key "display".
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeRatingDto(@Json(name = "display") val display: String)
