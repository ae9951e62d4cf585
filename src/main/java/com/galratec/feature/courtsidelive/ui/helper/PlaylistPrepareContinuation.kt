/*
 * Prepares the playlist at the index carried by a Prepare command, but only on PlaylistEngine2
 * engines.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand.LifecycleCommand.Prepare
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2

private class PlaylistPrepareContinuation(
    private val op: Prepare,
) {
    suspend operator fun invoke(engine: PlayerEngine) {
        val playlist = engine as? PlaylistEngine2 ?: return
        // The index is passed through unchanged, with no range check here.
        playlist.preparePlaylist(op.index)
    }
}
