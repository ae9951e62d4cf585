/*
 * Groups an optional title, an optional tagline and optional CarouselImages tiles.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarouselObject(
    val title: String?,
    val tagline: String?,
    val tiles: CarouselImages?
)
