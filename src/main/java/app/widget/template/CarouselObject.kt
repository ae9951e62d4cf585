/*
 * Serializable carousel entry: optional title, tagline and orientation-split image tiles.
 */
package app.widget.template

import kotlinx.serialization.Serializable

@Serializable
data class CarouselObject(
    val title: String?,
    val tagline: String?,
    val tiles: CarouselImages?,
)
