/*
 * Wraps a banner's relationships: an optional trailers object whose optional data list holds
 * ShortFormDto entries, and each entry may itself be null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerRelationshipsDto(
    @Json(name = "trailers")
    val trailers: Trailers?
) {
    @JsonClass(generateAdapter = true)
    data class Trailers(
        @Json(name = "data")
        val `data`: List<ShortFormDto?>?
    )
}
