/*
 * Marks an area of a bitmap as fractions of its width and height.
 */
package ui.common

data class PaletteRegion(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
)
