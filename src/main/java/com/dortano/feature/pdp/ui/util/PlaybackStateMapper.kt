/*
 * Maps a player queue state to the product page's playback UI state, attaching a progress fraction
 * to the playing and paused states.
 */
package com.dortano.feature.pdp.ui.util

import com.dortano.player.engine.QueueState
import app.content.ui.PlaybackState
import app.playback.SessionState.SessionStatus

/**
 * Divides progress by duration in milliseconds, so 30000 of 120000 gives 0.25. A missing duration
 * counts as 1 ms and missing progress as 0, and a non-active queue or absent duration state gives
 * 0.
 */
private fun QueueState.progressFraction() = this.asActive()?.sessionState?.durationState?.let { durationState ->
    val assetDuration = durationState.assetDuration?.inWholeMilliseconds?.toFloat() ?: 1f
    val progressInMillis = durationState.currentProgress?.inWholeMilliseconds?.toFloat() ?: 0f
    progressInMillis / assetDuration
} ?: 0f

fun QueueState.toPlaybackUiState() = when (this) {
    is QueueState.Active -> {
        // Seeking and rebuffering count as playing, errors count as finished, and loading or a
        // null status means not started.
        when (sessionState.sessionStatus) {
            SessionStatus.Playing,
            SessionStatus.Seeking,
            SessionStatus.Rebuffering -> PlaybackState.Playing(progressPercentage = progressFraction())

            SessionStatus.Paused -> PlaybackState.Paused(progressPercentage = progressFraction())

            SessionStatus.Stopped -> PlaybackState.Stopped

            is SessionStatus.Errored,
            SessionStatus.Finished -> PlaybackState.Finished

            SessionStatus.Loading,
            null -> PlaybackState.NotStarted
        }
    }

    is QueueState.Stopped -> {
        val timeline = sessionState.durationState
        val assetDuration = timeline?.assetDuration
        val currentProgress = timeline?.currentProgress

        // A stopped queue counts as finished if the session finished or if progress reached the
        // duration, which needs both values. Otherwise it is stopped, while an errored queue
        // always maps to finished.
        if (sessionState.sessionStatus == SessionStatus.Finished || currentProgress != null && assetDuration != null && currentProgress >= assetDuration) {
            PlaybackState.Finished
        } else {
            PlaybackState.Stopped
        }
    }

    is QueueState.Queued -> PlaybackState.Queued
    is QueueState.Errored -> PlaybackState.Finished
}
