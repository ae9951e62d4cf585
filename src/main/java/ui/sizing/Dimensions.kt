/*
 * Shorthand for Dimension.Pixels; zero or negative values throw IllegalArgumentException.
 */
package ui.sizing

fun pixels(px: Int) = Dimension.Pixels(px)
