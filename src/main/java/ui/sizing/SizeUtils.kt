/*
 * Builds pixel sizes, rejecting non-positive values, and tests for the unspecified size.
 */
package ui.sizing

fun fromPixels(width: Int, height: Int) = ImageSize(
    pixels(width),
    pixels(height),
)

fun ImageSize.isOriginal(): Boolean = this == ImageSize.UNSPECIFIED
