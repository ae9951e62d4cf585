/*
 * Sends each surface's queue state in the map to the analytics handler for its kind. Trailer
 * surfaces receive the state converted to a SessionState, and vertical playlists receive the raw
 * queue state. Both handlers compare the state with their own record of open sessions, so calling
 * this again with an unchanged map sends no new Start or End events.
 */
package com.dortano.feature.browse.ui.player.analytics

import com.dortano.player.engine.QueueState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import com.dortano.ui.collections.player.toSessionState

fun Map<PlayerSurfaceInfo, QueueState>.sendPlayerAnalytics(
    pageId: String?,
    autoplayTrailerAnalyticsHandler: AutoplayTrailerAnalyticsHandler,
    autoplayVerticalPlaylistAnalyticsHandler: AutoplayVerticalPlaylistAnalyticsHandler,
) {
    forEach { (playerSurfaceInfo, queueState) ->
        when (playerSurfaceInfo) {
            is PlayerSurfaceInfo.TrailerSurfaceInfo -> {
                autoplayTrailerAnalyticsHandler.onSessionState(
                    pageId = pageId,
                    playerSurfaceInfo = playerSurfaceInfo,
                    sessionState = queueState.toSessionState(),
                )
            }

            is PlayerSurfaceInfo.VerticalPlaylist -> {
                autoplayVerticalPlaylistAnalyticsHandler.trackSession(
                    pageId = pageId,
                    playerSurfaceInfo = playerSurfaceInfo,
                    playerEngineState = queueState,
                )
            }
        }
    }
}
