/*
 * For engines that are a PlaybackLifecycle, reads one state snapshot and skips to the next item
 * when it is paused, otherwise resumes playback.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import kotlinx.coroutines.flow.first
import app.playback.SessionStatus

internal suspend fun ExecutePlaybackLifecycleStateCoroutine(engine: PlayerEngine) {
    when (engine) {
        is PlaybackLifecycle -> {
            // Suspends until the flow emits once; later emissions are not observed.
            val state = engine.state.first()
            val isPaused = state.getSessionStatus() == SessionStatus.Inactive.Paused
            if (isPaused) {
                engine.skipToNext()
            } else {
                engine.resumePlayback()
            }
        }
        else -> {
            // other engine types are left untouched
        }
    }
}
