/*
 * Moves playback one item back for a back gesture. It first tries the previous clip in the current
 * playlist, and moves to the previous playlist only when already on the first clip. On the first
 * clip of the first playlist it does nothing.
 */
package com.dortano.feature.verticalvideo.ui

import androidx.compose.foundation.pager.PagerState
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import kotlinx.coroutines.CoroutineScope

internal class BackInteractionHandler(
    private val innerPagerState: PagerState,
    private val outerPagerState: PagerState,
    private val onScreenInteraction: (VerticalVideoEvent.PlaybackSeekEvent) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when {
            // The skip is reported before the scroll starts. Example: on clip index 2, this
            // reports a Clip skip and jumps to index 1.
            innerPagerState.currentPage > 0 -> {
                onScreenInteraction(
                    VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.Start(
                        skippedContent = VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Clip
                    )
                )
                // Clip changes jump with no animation, while playlist changes below animate.
                innerPagerState.scrollToPage(innerPagerState.currentPage - 1)
            }
            outerPagerState.currentPage > 0 -> {
                onScreenInteraction(
                    VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.Start(
                        skippedContent = VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Playlist
                    )
                )
                outerPagerState.animateScrollToPage(outerPagerState.currentPage - 1)
            }
        }
    }
}
