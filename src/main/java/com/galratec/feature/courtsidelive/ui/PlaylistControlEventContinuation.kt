/*
 * Applies one playback control action through the view's playback manager, then sends the matching
 * analytics event. A pause toggle maps to Pause, previous maps to PrevClip, and next maps to
 * NextClip. Each branch runs the action before calling sendPlaylistAnalytics, whose lambda is
 * given a player id string and builds the event.
 */
package com.galratec.feature.courtsidelive.ui

import com.galratec.feature.courtsidelive.analytics.PlayerEvent

/**
 * Handles [PlayerUiEvent.PlaybackControlEvent] (toggle pause, next/previous clip) through
 * [viewModel.playbackManager] and reports playlist analytics after each action.
 */
internal class PlaylistControlEventContinuation(
    val event: PlayerUiEvent.PlaybackControlEvent,
    val viewModel: VelletixLiveViewModel
) {
    suspend operator fun invoke() {
        val playbackManager = viewModel.playbackManager
        when (event) {
            is PlayerUiEvent.PlaybackControlEvent.TogglePause -> {
                val viewId = event.viewId
                playbackManager.togglePause(viewId)
                // The lambda parameter named event shadows the control event. It is the player id
                // string supplied by sendPlaylistAnalytics.
                viewModel.sendPlaylistAnalytics(viewId) { event ->
                    createDetailAnalytics(playerId = event)
                }
            }
            is PlayerUiEvent.PlaybackControlEvent.PreviousClip -> {
                val viewId = event.viewId
                // The move happens before the report, so analytics is sent after the playlist has
                // changed.
                playbackManager.previous(viewId)
                viewModel.sendPlaylistAnalytics(viewId) { event ->
                    createEventAnalytics(playerId = event)
                }
            }
            is PlayerUiEvent.PlaybackControlEvent.NextClip -> {
                val viewId = event.viewId
                // As with previous, the manager moves first and the analytics call follows.
                playbackManager.next(viewId)
                viewModel.sendPlaylistAnalytics(viewId) { event ->
                    createSelectedAnalytics(playerId = event)
                }
            }
        }
    }

    /**
     * NextClip is marked non-automatic, as this handler runs when the user pressed next.
     */
    private fun createSelectedAnalytics(playerId: String): PlayerEvent =
        PlayerEvent.NextClip(playerId = playerId, automatic = false)

    /**
     * A previous press carries only the player id, with no automatic flag.
     */
    private fun createEventAnalytics(playerId: String): PlayerEvent =
        PlayerEvent.PrevClip(playerId = playerId)

    /**
     * Every toggle is reported as Pause, whether it paused or resumed playback.
     */
    private fun createDetailAnalytics(playerId: String): PlayerEvent =
        PlayerEvent.Pause(playerId = playerId)
}
