/*
 * Wraps a list of ImmersiveBackgroundImageDto under the JSON key "source", which is empty by
 * default.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackgroundImageDto(
    @Json(name = "source") val backgroundImages: List<ImmersiveBackgroundImageDto> = emptyList()
)
