package com.dortano.ui.core.compose.elements

/**
 * One background image of [BackgroundImagesCarousel]: the portrait and landscape urls (the compact
 * window shows the portrait one) and the image's accessibility text.
 */
data class BackgroundImage(
    val portrait: String,
    val landscape: String,
    val accessibility: String?,
)
