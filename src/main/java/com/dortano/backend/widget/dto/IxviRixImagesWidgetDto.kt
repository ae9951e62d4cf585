/*
 * Wraps a required list of background images read from the "images" key.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IxviRixImagesWidgetDto(
    @Json(name = "images")
    val images: List<IxviRixBackgroundImageDto>
)
