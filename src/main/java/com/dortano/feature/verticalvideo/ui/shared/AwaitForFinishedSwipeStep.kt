package com.dortano.feature.verticalvideo.ui.shared

import com.galratec.feature.verticalvideo.analytics.VideoAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Waits 500 ms for the swipe to settle. If other events arrived in the meantime they are dropped;
 * otherwise a move of exactly one item forwards or backwards is reported and [scope] is cancelled.
 */
private suspend fun awaitForFinishedSwipeStep(
    viewModel: VerticalVideoViewModel,
    reportCallback: suspend (sourcePage: VideoAction.PlaylistNavigationAction) -> Unit,
    scope: CoroutineScope,
    inFocusObject: VerticalVideoState.InFocusObject,
    newInFocusObject: VerticalVideoState.InFocusObject
) {
    // Any event that lands in pendingEvents during this 500 ms pause means the swipe has not
    // settled yet.
    delay(500.milliseconds)

    // When events are pending they are all cleared and nothing is reported, so a burst of swipes
    // produces no report.
    if (viewModel.pendingEvents.isNotEmpty()) {
        viewModel.pendingEvents.clear()
    } else {
        // Only a move of exactly one index is reported. For example, 3 to 4 counts as next and 3
        // to 2 as previous, while 3 to 5 or staying on 3 returns without a report and leaves scope
        // running.
        val sourcePage = when (newInFocusObject.collectionIndex) {
            inFocusObject.collectionIndex + 1 -> {
                VideoAction.PlaylistNavigationAction.NextPlaylistNavigationAction
            }
            inFocusObject.collectionIndex - 1 -> {
                VideoAction.PlaylistNavigationAction.PreviousPlaylistNavigationAction
            }
            else -> return
        }

        reportCallback(sourcePage)
        // The scope is cancelled only after the callback returns, so the report always completes
        // first.
        scope.cancel()
    }
}
