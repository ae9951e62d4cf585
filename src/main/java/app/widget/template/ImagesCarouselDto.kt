/*
 * Serializable record of three required device-orientation image strings plus required
 * accessibility text.
 */
package app.widget.template

import kotlinx.serialization.Serializable

@Serializable
data class ImagesCarouselDto(
    val tabletPortrait: String,
    val tabletLandscape: String,
    val mobilePortrait: String,
    val accessibility: String,
)
