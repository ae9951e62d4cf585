/*
 * Maps FIT_HEIGHT to the player view's FIT_HEIGHT, and every other mode falls back to FIT_WIDTH.
 */
package app.ui.overlays

import player.ui.VideoFitMode
import player.model.FitMode

fun FitMode.toFitMode(): VideoFitMode = when (this) {
    FitMode.FIT_HEIGHT -> VideoFitMode.FIT_HEIGHT
    else -> VideoFitMode.FIT_WIDTH
}
