package com.dortano.ui.playbackcomponents.progressbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * Thumb diameter used when none is given; smallThumbSize is the compact alternative.
 */
val defaultThumbSize = 20.dp
val smallThumbSize = 8.dp

@Composable
fun rememberSliderStyle(
    enabled: Boolean = true,
    hasThumb: Boolean = true,
    thumbSize: Dp = defaultThumbSize,
    thumbPressIncrease: Dp = 0.dp,
    trackHeight: Dp = 4.dp,
    colors: SliderColor = rememberSliderColor(),
): SliderStyle =
    remember(enabled, hasThumb, thumbSize, thumbPressIncrease, trackHeight, colors) {
        SliderStyle(
            enabled = enabled,
            hasThumb = hasThumb,
            thumbSize = thumbSize,
            thumbPressIncrease = thumbPressIncrease,
            trackHeight = trackHeight,
            colors = colors,
        )
    }

/**
 * Creates a new [SliderTracksColor] remembered across compositions. Tracks will be rendered using these colors.
 * A color value can be specified to be switched whenever the provided value changes to allow the slider to respond to hover / press states.
 *
 * @param progress Color used for current progress
 * @param background color used for track background
 * @param bufferWindow color used for buffer window rendering
 */
@Composable
fun rememberSliderTracksColor(
    progress: Color = Theme.colorScheme.accent.primary,
    background: Color = Theme.colorScheme.screen.surfaceVariant,
    bufferWindow: Color = Theme.colorScheme.screen.outlineVariant
) = remember(progress, background, bufferWindow) {
    SliderTracksColor(
        progress = progress,
        background = background,
        bufferWindow = bufferWindow
    )
}

/**
 * Creates a new [SliderColor] with the specified thumb and marker colours
 */
@Composable
fun rememberSliderColor(
    thumb: Color = Color.White,
    marker: Color = Theme.colorScheme.screen.onBackground,
    tracks: SliderTracksColor = rememberSliderTracksColor()
) = remember(thumb, marker, tracks) {
    SliderColor(
        thumb = thumb,
        marker = marker,
        tracks = tracks
    )
}
