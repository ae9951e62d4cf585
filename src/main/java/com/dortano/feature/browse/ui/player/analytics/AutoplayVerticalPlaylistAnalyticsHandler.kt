/*
 * Declares the single entry point for vertical playlist session analytics, which receives the
 * current queue state for one playlist surface on each call.
 */
package com.dortano.feature.browse.ui.player.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.QueueState
import com.dortano.ui.collections.player.PlayerSurfaceInfo

@Instrumented
interface AutoplayVerticalPlaylistAnalyticsHandler {
    fun trackSession(
        pageId: String?,
        playerSurfaceInfo: PlayerSurfaceInfo.VerticalPlaylist,
        playerEngineState: QueueState,
    )
}
