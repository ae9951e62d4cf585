/*
 * Holds four required strings, each read from and written to the JSON key of the same name, with
 * Moshi asked to provide a dedicated adapter class.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ImagesCarouselDto(
    @Json(name = "tabletPortrait")
    public val tabletPortrait: String,
    @Json(name = "tabletLandscape")
    public val tabletLandscape: String,
    @Json(name = "mobilePortrait")
    public val mobilePortrait: String,
    @Json(name = "accessibility")
    public val accessibility: String,
)
