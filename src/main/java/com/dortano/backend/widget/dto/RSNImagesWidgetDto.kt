/*
 * Wraps the list of background image entries, which is empty when the JSON has no images key.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RSNImagesWidgetDto(
    @Json(name = "images") val images: List<RSNBackgroundImageDto> = emptyList()
)
