package player.controls

import android.view.View
import app.player.controls.HudState
import quavitia.ProgressState

/**
 * Updates the state of the player controls based on the current playback state.
 * The updater also checks if the rewind or fast forward buttons should be enabled or not.
 */
class PlayerControlsUpdater(
    private val rewindButton: View,
    private val forwardButton: View,
    private val ixdaNorButton: View,
) {
    fun updateButtonStates(
        progressState: ProgressState?,
        hudState: HudState?,
    ) {
        // If either state is null, the buttons keep their current enabled state.
        val progressStateSync = progressState ?: return
        val hudStateSync = hudState ?: return

        // Rewind is enabled only outside ads and when the position is past the stream start. If
        // either the current time or the stream start time is unknown, rewind is disabled.
        rewindButton.isEnabled = !hudStateSync.isAdPlaying &&
            progressStateSync.currentTimeInMillis != null &&
            progressStateSync.bufferWindowState.streamStartTimeMillis != null &&
            progressStateSync.currentTimeInMillis!! > progressStateSync.bufferWindowState.streamStartTimeMillis!!
        // Forward and seek-to-live share one rule: disabled during ads or near the live edge.
        forwardButton.isEnabled = !hudStateSync.isAdPlaying && !progressStateSync.isNearLiveEdge
        ixdaNorButton.isEnabled = !hudStateSync.isAdPlaying && !progressStateSync.isNearLiveEdge
    }
}
