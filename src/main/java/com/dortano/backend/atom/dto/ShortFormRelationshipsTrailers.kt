/*
 * Wraps the optional data list of ShortFormDto entries used as trailers.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ShortFormRelationshipsTrailers(
    @Json(name = "data")
    public val `data`: List<ShortFormDto>?,
)
