/*
 * Moves playback one item forward for a forward gesture. It advances to the next clip in the
 * current playlist, then to the next playlist. When both pagers are on their last page, it
 * animates the vertical draggable sheet to its closed anchor.
 */
package com.dortano.feature.verticalvideo.ui

import androidx.compose.foundation.pager.PagerState
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorState
import kotlinx.coroutines.CoroutineScope

internal class ForwardInteractionHandler(
    private val innerPagerState: PagerState,
    private val outerPagerState: PagerState,
    private val verticalDraggableState: AnchorDraggableState,
    private val onScreenInteraction: (VerticalVideoEvent.PlaybackSeekEvent) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when {
            // With pageCount 5, the last index is 4, so this branch runs for pages 0 to 3. With
            // pageCount 0, the bound is -1 and the branch is skipped.
            innerPagerState.currentPage < innerPagerState.pageCount - 1 -> {
                onScreenInteraction(
                    VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.End(
                        skippedContent = VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Clip
                    )
                )
                innerPagerState.scrollToPage(innerPagerState.currentPage + 1)
            }
            outerPagerState.currentPage < outerPagerState.pageCount - 1 -> {
                onScreenInteraction(
                    VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.End(
                        skippedContent = VerticalVideoEvent.PlaybackSeekEvent.SkipEvent.SkippedContentType.Playlist
                    )
                )
                outerPagerState.animateScrollToPage(outerPagerState.currentPage + 1)
            }
            else -> {
                // Reached only when neither pager can advance, so no skip event is reported for
                // this case.
                verticalDraggableState.animateTo(
                    anchor = AnchorState.Closed()
                )
            }
        }
    }
}
