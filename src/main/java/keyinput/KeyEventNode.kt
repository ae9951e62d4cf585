/*
 * Holds the two optional Compose key handlers for one modifier. It answers the native
 * KeyEventListener callbacks by wrapping each Android KeyEvent in a Compose KeyEvent and passing
 * it on. OnKeyEventElement swaps the handlers through the setters, so the node is kept while the
 * lambdas change.
 */
package keyinput

import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import android.view.KeyEvent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier

/**
 * Key Event Node.
 *
 * Implements [KeyEventListener] to obtain raw [KeyEvent] propagation.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class KeyEventNode(
    private var onEvent: ((ComposeKeyEvent) -> Boolean)?,
    private var onPreEvent: ((ComposeKeyEvent) -> Boolean)?,
) : Modifier.Node(), KeyEventListener {
    /**
     * A missing handler returns false, meaning the event is reported as not consumed.
     */
    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        return onPreEvent?.invoke(ComposeKeyEvent(event)) ?: false
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        return onEvent?.invoke(ComposeKeyEvent(event)) ?: false
    }

    fun setOnKeyEvent(onEvent: ((ComposeKeyEvent) -> Boolean)?) {
        this.onEvent = onEvent
    }

    fun setOnPreKeyEvent(onPreEvent: ((ComposeKeyEvent) -> Boolean)?) {
        this.onPreEvent = onPreEvent
    }
}
