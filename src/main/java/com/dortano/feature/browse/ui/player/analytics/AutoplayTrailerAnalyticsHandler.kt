/*
 * Declares the trailer analytics contract: onTrailerEvent handles single user actions such as mute
 * toggles, while onSessionState receives repeated session snapshots for one trailer surface.
 */
package com.dortano.feature.browse.ui.player.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.collections.player.AutoplayEvent
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import app.playback.SessionState
import kotlin.time.Duration

@Instrumented
interface AutoplayTrailerAnalyticsHandler {
    fun onTrailerEvent(
        playerSurfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
        playbackDuration: Duration?,
        event: AutoplayEvent,
    )

    fun onSessionState(
        pageId: String?,
        playerSurfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
        sessionState: SessionState?,
    )
}
