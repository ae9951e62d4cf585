/*
 * Carries the clips loaded for one playlist along with that playlist's refresh policy, which may
 * be null.
 */
package com.galratec.feature.courtsidelive.ui.playback

import com.galratec.feature.courtsidelive.ui.components.navigation.VelletixLiveClip
import com.newrelic.agent.android.instrumentation.Instrumented
import app.content.model.PlaylistRefreshPolicy

@Instrumented
data class PlaylistClipsLoadedEvent(
  val playlistId: String,
  val clips: List<VelletixLiveClip>,
  val refreshPolicy: PlaylistRefreshPolicy?,
)
