/*
 * Holds nullable landscape and portrait string lists; the JSON keys match the property names.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarouselImages(
    val landscape: List<String>?,
    val portrait: List<String>?
)
