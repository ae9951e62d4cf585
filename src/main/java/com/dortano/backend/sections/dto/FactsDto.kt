/*
 * Holds one fact: an optional icon and optional text, each under a same-named JSON key.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FactsDto(
    @Json(name = "factIcon") public val factIcon: String?,
    @Json(name = "factText") public val factText: String?,
)
