/*
 * Holds screen width and height in pixels, each defaulting to zero.
 */
package app.appinfo

data class ScreenSize(val widthPx: Int = 0, val heightPx: Int = 0)
