/*
 * Serializable pair of optional string lists for landscape and portrait images.
 */
package app.widget.template

import kotlinx.serialization.Serializable

@Serializable
data class CarouselImages(
    val landscape: List<String>?,
    val portrait: List<String>?,
)
