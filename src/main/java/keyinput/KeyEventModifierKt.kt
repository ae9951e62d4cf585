/*
 * Two Modifier extensions add key handling by appending an OnKeyEventElement that carries one
 * handler and leaves the other null, so calling both adds two separate nodes.
 */
package keyinput

import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.compose.ui.Modifier

fun Modifier.onKeyEvent(onKeyEvent: (ComposeKeyEvent) -> Boolean): Modifier {
    return then(
        OnKeyEventElement(
            onKeyEvent = onKeyEvent,
            onPreKeyEvent = null,
        ),
    )
}

fun Modifier.onPreviewKeyEvent(onPreviewKeyEvent: (ComposeKeyEvent) -> Boolean): Modifier {
    return then(
        OnKeyEventElement(
            onKeyEvent = null,
            onPreKeyEvent = onPreviewKeyEvent,
        ),
    )
}
