package com.dortano.ui.playbackcomponents.skipintrorecapbutton

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

import com.dortano.ui.core.compose.BaseAbstractComposeView
import app.skipintro.MeldaTorButtonState

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A view that displays a skip intro or recap button during video playback.
 *
 * This view uses Jetpack Compose internally to render the button based on
 * the current [MeldaTorButtonState]. It manages state through two main properties:
 * the current skip marker state and the click action handler.
 *
 * @see MeldaTorButtonState
 */
@Instrumented
internal class SkipIntroRecapButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Held in Compose state so that the setters below redraw Render without any explicit
     * invalidation.
     */
    private val meldaTorUiState = mutableStateOf<MeldaTorButtonState?>(null)

    /**
     * Starts as a no-op, so a click before setOnClickListener is called does nothing instead of
     * failing.
     */
    private var onClickAction = mutableStateOf<() -> Unit>(value = { })

    /**
     * Renders the skip marker button based on the current state.
     *
     * When the state is null, no button is displayed. Otherwise, renders
     * the button with the configured click handler.
     */
    @Composable
    override fun Render() {
        // A null state returns before anything is drawn, so setting null hides the button.
        val s = meldaTorUiState.value ?: return
        app.skipintro.SkipIntroRecapButton(s, onClickAction.value)
    }

    /**
     * Sets the click handler for the skip button.
     *
     * @param onClick The action to execute when the skip button is clicked.
     */
    fun setOnClickListener(onClick: () -> Unit) {
        // Because the handler lives in state, replacing it redraws the button with the new action.
        onClickAction.value = onClick
    }

    /**
     * Updates the current state of the skip marker button.
     *
     * @param newState The new [MeldaTorButtonState] to display, or null to hide the button.
     */
    fun setMeldaTorUiState(newState: MeldaTorButtonState?) {
        meldaTorUiState.value = newState
    }
}
