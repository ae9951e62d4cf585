/*
 * Connects a toggle button and a media-tracks view to caller-supplied callbacks, then copies each
 * incoming MediaTracksState into both. The constructor wires every listener once. After that,
 * callers push state through updateState. A click only calls onToggleMediaTracks, so the button's
 * selected look changes only when the next state arrives.
 */
package app.mediatracks.toggle

import android.view.View
import android.widget.ImageButton
import app.audio.Track
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.mediatracks.ui.MediaTracksState
import com.dortano.feature.mediatracks.ui.MediaTracksView

class MediaTracksToggle(
    private val toggleButton: ImageButton,
    private val mediaTracks: MediaTracksView,
    private val onToggleMediaTracks: () -> Unit,
    private val onSubtitleSelected: (Track) -> Unit,
    private val onAudioSelected: (Track) -> Unit,
    private val onMediaTracksInteraction: () -> Unit,
) {
    init {
        toggleButton.setOnClickListener(::onToggleClick)
        mediaTracks.setOnSubtitleSelectedListener(onSubtitleSelected)
        mediaTracks.setOnAudioSelectedListener(onAudioSelected)
        mediaTracks.setOnInteractionListener(onMediaTracksInteraction)
    }

    /**
     * The clicked view is ignored; the parameter exists only to match the click-listener
     * signature.
     */
    private fun onToggleClick(
        @Suppress("UNUSED_PARAMETER")
        view: View?
    ) {
        onToggleMediaTracks()
    }

    fun updateState(mediaTracksState: MediaTracksState?) {
        // Both track lists must pass the check, because the results are joined with &&. A null
        // state hands null to each check.
        toggleButton.isEnabled = mediaTracksState?.subtitleMediaTracks.isNotNullOrEmpty()
            && mediaTracksState?.audioMediaTracks.isNotNullOrEmpty()
        mediaTracksState?.let { state ->
            toggleButton.isSelected = state.isVisible
            state.subtitleMediaTracks?.let { trackGroups ->
                mediaTracks.setSubtitleTracks(trackGroups)
            }
            state.audioMediaTracks?.let { trackGroups ->
                mediaTracks.setAudioTracks(trackGroups)
            }
        }
    }
}
