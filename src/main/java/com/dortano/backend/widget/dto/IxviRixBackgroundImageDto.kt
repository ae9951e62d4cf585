/*
 * Holds up to three image strings, one per device layout, each defaulting to null when its JSON
 * key is absent.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IxviRixBackgroundImageDto(
    @Json(name = "phone")
    val phone: String? = null,
    @Json(name = "tabletPortrait")
    val tabletPortrait: String? = null,
    @Json(name = "tabletLandscape")
    val tabletLandscape: String? = null
)
