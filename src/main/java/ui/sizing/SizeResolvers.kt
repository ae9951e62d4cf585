/*
 * Builds a SizeResolver for a given size by wrapping it in AdBreakListener.
 */
package ui.sizing

fun fixed(size: ImageSize): SizeResolver = AdBreakListener(size)
