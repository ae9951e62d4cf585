/*
 * Edits the queued item's session with the data-warning acknowledgement flag, then resumes
 * playback, for engines that implement PlaybackLifecycle.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine

suspend fun HandleSingleStartContinuation(
    engine: PlayerEngine,
    hasAcknowledgedDataWarning: Boolean
) {
    val lifecycle = engine as? PlaybackLifecycle ?: return
    // The first parameter keeps its default value.
    lifecycle.editQueuedItemSession(
        newSessionBuilder = SessionDataWarningUpdater(hasAcknowledgedDataWarning)
    )
    // Called only after editQueuedItemSession returns, so the session edit is requested before
    // playback resumes.
    lifecycle.resumePlayback()
}
