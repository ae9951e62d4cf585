/*
 * Bridges a view to the DownloadSeasonButton composable. Four state holders carry the click
 * action, the description, the playback progress state and the progress value. The public setters
 * write them, and Render reads every holder, so any setter call redraws the button on the next
 * composition.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class DownloadSeasonButtonComposeView @JvmOverloads public constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DownloadSeasonButtonBaseView(context, attributes, defStyleAttr) {

    internal val onClick: MutableState<() -> Unit> = mutableStateOf({ })
    internal val contentDescription: MutableState<String> = mutableStateOf("")
    /**
     * Starts at StartResume until setState supplies another state.
     */
    internal val uiState: MutableState<PlaybackProgressState> = mutableStateOf(PlaybackProgressState.StartResume)
    /**
     * Stays null until setProgress is first called, and setProgress accepts only non-null values.
     */
    internal var progress: MutableState<Float?> = mutableStateOf(null)

    @Composable
    override fun Render() {
        DownloadSeasonButton(
            onClick = onClick.value,
            contentDescription = contentDescription.value,
            uiState = uiState.value,
            progress = progress.value,
        )

    }

    public fun setContentDescription(newContentDescription: String) {
        contentDescription.value = newContentDescription
    }

    public fun setOnClickListener(onClick: () -> Unit) {
        this.onClick.value = onClick
    }

    public fun setProgress(currentProgress: Float) {
        progress.value = currentProgress
    }

    public fun setState(state: PlaybackProgressState) {
        uiState.value = state
    }
}
