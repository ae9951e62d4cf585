/*
 * Shows a restart button in Compose and sends its clicks to the View.OnClickListener last set on
 * this view. The click handler is kept in Compose state, so a new listener from setOnClickListener
 * is used by Render when it recomposes.
 */
package com.dortano.legacy.monolith.pdp.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.newrelic.agent.android.instrumentation.Instrumented
import app.player.compose.RestartButton

@Instrumented
class PdpEpoxyRestartPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PdpEpoxyControllerBase(context, attrs, defStyleAttr) {

    /**
     * Starts as a no-op so the button can render before any listener is set.
     */
    private val callbacksState = mutableStateOf(Callbacks(onRestartClick = {}))

    @Composable
    override fun Render() {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .testTag("trailer_over"),
        ) {
            RestartButton(onClick = callbacksState.value.onRestartClick)
        }
    }

    /**
     * Sets on click listener.
     *
     * @param onClickListener pass null to clear click listener
     */
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        // The wrapper passes this view as the clicked view, and a null listener gives a callback
        // that does nothing.
        callbacksState.value = Callbacks(onRestartClick = { onClickListener?.onClick(this) })
    }

    /**
     * Replay button callbacks.
     *
     * @param onRestartClick replay button click callback
     */
    @Instrumented
    data class Callbacks(val onRestartClick: () -> Unit)
}
