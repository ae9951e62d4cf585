/*
 * Runs an Activate command on a playlist engine: it first writes the data-warning acknowledgement
 * into the queued item's session, then activates the playlist at the command's index.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand.LifecycleCommand.Activate
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2

private class PlaylistActivateContinuation(
    private val op: Activate,
    private val hasAcknowledgedDataWarning: Boolean,
) {
    suspend operator fun invoke(engine: PlayerEngine) {
        // Engines that are not PlaylistEngine2 are skipped with no effect.
        val playlist = engine as? PlaylistEngine2 ?: return
        playlist.editQueuedItemSession(
            newSessionBuilder = DataWarningSessionUpdate(hasAcknowledgedDataWarning),
        )
        playlist.activatePlaylist(op.index)
    }
}
