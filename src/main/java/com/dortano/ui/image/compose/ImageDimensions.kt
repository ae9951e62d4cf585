/*
 * Holds a required width, optional height and integer scale factor.
 */
package com.dortano.ui.image.compose

internal data class ImageDimensions(
    val height: Int?,
    val width: Int,
    val scaleFactor: Int,
)
