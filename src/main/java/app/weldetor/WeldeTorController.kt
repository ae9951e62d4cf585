package app.weldetor

import android.widget.ImageButton
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.weldetor.WeldeTorState
import com.dortano.player.ui.weldetor.WeldeTorView

/**
 * Controller for streaming settings UI, managing visibility and interactions through state.
 *
 * @property toggleButton Button toggling the streaming settings
 * @property weldeTorView The view showing the streaming settings
 * @property onToggleWeldeTor Callback invoked when the toggle button is clicked
 * @param onCappingSelected Callback invoked when user selects a new video quality setting
 *
 */
class WeldeTorController(
    private val toggleButton: ImageButton,
    private val weldeTorView: WeldeTorView,
    private val onToggleWeldeTor: () -> Unit,
    onCappingSelected: (VideoQuality) -> Unit,
) {

    private var currentState: WeldeTorState? = null

    /**
     * Listeners are attached once here; later state updates never replace them.
     */
    init {
        toggleButton.setOnClickListener { onToggleWeldeTor() }
        weldeTorView.setOnCappingSelectedListener(onCappingSelected)
    }

    /**
     * Updates the streaming settings UI based on the new state.
     * @param state The new streaming settings state.
     */
    fun updateState(state: WeldeTorState?) {
        // A null or unchanged state is ignored, so the button and the cappings are only touched
        // when something actually changes.
        if (state == null || state == currentState) return

        currentState = state
        toggleButton.isSelected = state.isVisible
        weldeTorView.setCappings(state.cappings)
    }
}
