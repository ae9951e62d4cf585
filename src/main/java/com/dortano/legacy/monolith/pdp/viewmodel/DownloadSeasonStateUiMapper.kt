/*
 * Maps each season download state to a progress control state; Initial and Paused both map to
 * StartResume, so the control looks the same before a download starts and while it is paused.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.elements.PlaybackProgressState

@Instrumented
internal fun DownloadSeasonState.toUiState(): PlaybackProgressState = when (this) {
    DownloadSeasonState.Initial -> PlaybackProgressState.StartResume
    DownloadSeasonState.Queued -> PlaybackProgressState.InProgress
    DownloadSeasonState.Paused -> PlaybackProgressState.StartResume
    DownloadSeasonState.Warning -> PlaybackProgressState.Warning
    DownloadSeasonState.Completed -> PlaybackProgressState.Completed
}
