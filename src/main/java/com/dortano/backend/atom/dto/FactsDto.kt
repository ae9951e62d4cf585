/*
 * Holds an optional icon string and text string read from JSON keys of the same names.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FactsDto(
    @Json(name = "factIcon")
    val factIcon: String?,
    @Json(name = "factText")
    val factText: String?
)
