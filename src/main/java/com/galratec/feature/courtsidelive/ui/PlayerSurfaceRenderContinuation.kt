/*
 * Reads the event's view id and item, and the playlist index from the captured state, then chooses
 * a playback manager call by event subtype. Only page selection passes the playlist index and a
 * focus type to playback, and it alone may start the timeout monitor.
 */
package com.galratec.feature.courtsidelive.ui

import app.features.FeatureFlag2
import kotlinx.coroutines.CoroutineScope

/**
 * Routes a player surface render event to the playback manager, starting the retry
 * timeout monitor for selected pages when retries are enabled.
 */
internal class PlayerSurfaceRenderContinuation(
    val event: VelletixLiveEvent,
    val currentState: VelletixLiveState,
    val viewModel: VelletixLiveViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val playerView = event.viewId
        val navItem = event.item
        val currentIndex = currentState.playlist.currentIndex
        when (event) {
            is VelletixLiveEvent.PageSelected -> {
                // When VelletixRetry is enabled, the monitor is started before playback is
                // requested. It is keyed by the view id and the item's content experience.
                if (viewModel.featureFlags.isEnabled(FeatureFlag2.VelletixRetry)) {
                    viewModel.timeoutMonitor.start(event.viewId, event.item.contentExperience)
                }
                viewModel.playbackManager.showItemWithSubtitles(playerView, navItem, currentIndex, event.focusType)
            }
            is VelletixLiveEvent.PagePrefetched -> {
                // A prefetched page gets focus but no subtitles or playlist index.
                viewModel.playbackManager.focusNavigationItem(playerView, navItem, event.focusType)
            }
            is VelletixLiveEvent.NavigationItemExited -> {
                // An exited item is only shown again, with no focus type or index.
                viewModel.playbackManager.showNavigationItem(playerView, navItem)
            }
        }
    }
}
