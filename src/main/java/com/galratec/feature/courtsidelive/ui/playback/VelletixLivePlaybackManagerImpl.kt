package com.galratec.feature.courtsidelive.ui.playback

import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationContent
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Log
import app.playback.SessionState

class VelletixLivePlaybackManagerImpl : VelletixViewController {

    // Advances the playlist of the observed view once its clip goes from playing to ended
    private fun observeAutoProgression() {
        viewScope.launch {
            data class PlaybackState(
                val sessionStatus: SessionState.Status?,
                val queuePosition: Int,
                val viewId: ViewId?
            )

            var lastState: PlaybackState? = null
            // Fires whenever either the player map or the focused view changes, so one clip end
            // may be seen across several emissions.
            combine(observeViewPlayers(), focusedViewId) { viewPlayers, viewId -> viewPlayers to viewId }
                .collect { (viewPlayers, viewId) ->
                    if (viewId == null) {
                        // Losing focus drops the history, so a Playing to Ended step split by an
                        // unfocused gap never advances.
                        lastState = null
                        return@collect
                    }

                    // Null when the focused view has no player; a non-Active queue gives a null
                    // status and position 0.
                    val currentState = viewPlayers[viewId]?.let { queueState ->
                        val active = queueState as? QueueState.Active
                        PlaybackState(
                            sessionStatus = active?.sessionState?.status,
                            queuePosition = active?.queuePosition ?: 0,
                            viewId = viewId
                        )
                    }

                    val previousState = lastState
                    // Needs Playing followed directly by Ended for the same view; a repeated Ended
                    // emission is not Playing before it, so it advances only once.
                    val clipEnded = previousState != null &&
                        previousState.sessionStatus == SessionState.Status.Playing &&
                        currentState?.sessionStatus == SessionState.Status.Ended &&
                        previousState.viewId == viewId

                    if (clipEnded) {
                        val navigationItem = viewNavigationItems[viewId]?.second
                        val playlist = navigationItem?.content as? NavigationContent.Playlist
                        // Only non-empty playlist content advances; other navigation content just
                        // stops at its end.
                        if (playlist != null && !playlist.clips.isEmpty()) {
                            Log.info(tag = "VelletixLive-Playback") { "Auto-advancing playlist: $viewId" }
                            advancePlaylist(viewId, true)
                        }
                    }

                    // Saved even when null, so a view that drops its player must go through
                    // Playing again before it can advance.
                    lastState = currentState
                }
        }
    }
}
