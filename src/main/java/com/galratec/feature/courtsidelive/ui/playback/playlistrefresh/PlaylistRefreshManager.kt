/*
 * Contract for per-playlist periodic refresh: startRefresh schedules from a policy and
 * RefreshState, stop cancels one playlist, stopAll cancels every one.
 */
package com.galratec.feature.courtsidelive.ui.playback.playlistrefresh

import com.newrelic.agent.android.instrumentation.Instrumented
import app.content.model.PlaylistRefreshPolicy

@Instrumented
interface PlaylistRefreshManager {
  fun startRefresh(playlistId: String, refreshPolicy: PlaylistRefreshPolicy?, state: RefreshState)
  fun stop(playlistId: String)
  fun stopAll()
}
