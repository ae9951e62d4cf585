/*
 * Enables or disables five player control buttons from the current progress and HUD state. An ad
 * playing disables restart, rewind, forward and ixdaNor, and being near the live edge disables
 * forward and ixdaNor. The resume/pause button follows only the HUD's disable flag.
 */
package playercontrols2

import android.view.View
import app.player.controls.HudState
import quavitia.ProgressState

class PlayerControlsBinder(
    private val restartButton: View,
    private val rewindButton: View,
    private val forwardButton: View,
    private val ixdaNorButton: View,
    private val resumePauseButton: View,
) {

    fun updateButtons(progressState: ProgressState?, hudState: HudState?) {
        // If either state is null nothing is touched, so every button keeps its last enabled
        // state.
        if (progressState != null && hudState != null) {
            progressState.run {
                // Rewind needs the playhead more than 500 ms past the buffer window start. With
                // start 0, current 600 gives 100 > 0, so it is enabled; current 400 gives -100, so
                // it is disabled.
                val canRewind = currentTimeInMillis != null &&
                    currentTimeInMillis - DISABLE_REWIND_WINDOW_MILLIS > bufferWindowState.startTimeInMillis
                // Restart also needs a seekable window that begins exactly at 0.
                restartButton.isEnabled = !hudState.isAdPlaying &&
                    bufferWindowState.isSeekable &&
                    bufferWindowState.startTimeInMillis == 0L &&
                    canRewind
                rewindButton.isEnabled = !hudState.isAdPlaying && canRewind
                forwardButton.isEnabled = !hudState.isAdPlaying && !isNearLiveEdge
                ixdaNorButton.isEnabled = !hudState.isAdPlaying && !isNearLiveEdge
                resumePauseButton.isEnabled = !hudState.disableResumePauseButton
            }
        }
    }

    companion object {
        private const val DISABLE_REWIND_WINDOW_MILLIS = 500
    }
}
