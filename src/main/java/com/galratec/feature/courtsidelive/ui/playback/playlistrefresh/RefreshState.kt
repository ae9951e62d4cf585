package com.galratec.feature.courtsidelive.ui.playback.playlistrefresh

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Periodic refresh is scheduled only for [Adjected] and [FocusEmpty].
 */
@Instrumented
enum class RefreshState {
  /**
   * Schedules refresh.
   */
  Adjected,

  FocusEmpty,

  /**
   * No refresh is scheduled.
   */
  FocusHasClips,

  Stopped,
}
