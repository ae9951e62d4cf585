/*
 * Holds a short form's two optional relations, trailers and parent short forms, and either may be
 * absent or null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ShortFormRelationshipsDto(
    @Json(name = "trailers")
    public val trailers: ShortFormRelationshipsTrailers?,
    @Json(name = "parents_shortforms")
    public val parentsShortforms: ShortFormRelationshipsParentShortform?,
)
