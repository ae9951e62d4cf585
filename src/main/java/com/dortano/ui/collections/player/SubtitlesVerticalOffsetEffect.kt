/*
 * Reports a surface's subtitles vertical offset as an autoplay overlay event whenever that offset
 * changes.
 */
package com.dortano.ui.collections.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

@Composable
internal fun SubtitlesVerticalOffsetEffect(
    playerSurfaceInfo: PlayerSurfaceInfo,
    subtitlesVerticalOffset: Int,
    onAutoPlayableSurfaceEvent: (AutoplayEvent) -> Unit
) {
    // The effect always calls the newest callback without restarting.
    val latestOnAutoPlayableSurfaceEvent by rememberUpdatedState(onAutoPlayableSurfaceEvent)
    // Keyed on the offset only. The effect sends once on entry and again on each offset change,
    // but a new playerSurfaceInfo alone sends nothing.
    LaunchedEffect(subtitlesVerticalOffset) {
        AutoplayEvent.OverlayEvent.SubtitleOffsetChange(
            playerSurfaceInfo,
            subtitlesVerticalOffset
        ).also(latestOnAutoPlayableSurfaceEvent)
    }
}
