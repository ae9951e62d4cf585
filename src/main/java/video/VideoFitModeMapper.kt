package video

import androidx.media3.ui.AspectRatioFrameLayout

/** Turns a [VideoFitMode] ordinal into the resize mode of the video's AspectRatioFrameLayout. */
object VideoFitModeMapper {
    fun resizeModeOf(fitModeOrdinal: Int): Int =
        when (VideoFitMode.entries.getOrNull(fitModeOrdinal)) {
            VideoFitMode.FIT_HEIGHT -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            VideoFitMode.FIT_WIDTH, null -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
}
