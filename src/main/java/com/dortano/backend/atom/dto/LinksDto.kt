/*
 * Holds the optional self link string of a JSON links object.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LinksDto(
    @Json(name = "self") val self: String?,
)
