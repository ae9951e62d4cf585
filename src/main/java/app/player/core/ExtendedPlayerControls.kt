/*
 * Declares subtitle controls: a pixel offset, a style with optional text size, and embedded
 * styling.
 */
package app.player.core

import ui.labels.SubtitleStyle

interface ExtendedPlayerControls {

    fun setSubtitleOffset(offsetInPixels: Int)

    fun setSubtitleStyle(styleCompat: SubtitleStyle, textSize: Float?, textSizeUnit: Int)

    fun setEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle: Boolean)

}
