/*
 * Pairs a playlist id with an error reported for it.
 */
package com.galratec.feature.courtsidelive.ui.playback

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PlaylistErrorEvent(
  val playlistId: String,
  val error: Throwable,
)
