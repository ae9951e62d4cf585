/*
 * Second modifier-node contract with the same two native key-event callbacks, named onPreviewKey
 * and onKey.
 */
package keyinput

import android.view.KeyEvent
import androidx.compose.ui.node.DelegatableNode

/**
 * Listen to key events.
 */
interface KeyEventTarget : DelegatableNode {
    fun onPreviewKey(event: KeyEvent): Boolean

    fun onKey(event: KeyEvent): Boolean
}
