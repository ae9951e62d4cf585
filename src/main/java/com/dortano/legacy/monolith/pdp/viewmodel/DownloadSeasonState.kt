/*
 * Five season download states; toUiState maps each to a PlaybackProgressState.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal enum class DownloadSeasonState {
    Initial, Queued, Paused, Warning, Completed
}
