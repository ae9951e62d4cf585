/*
 * Contract for modifier nodes that take native Android key events in two callbacks, each returning
 * a Boolean.
 */
package keyinput

import android.view.KeyEvent
import androidx.compose.ui.node.DelegatableNode

/**
 * Listen to key events.
 */
interface KeyEventListener : DelegatableNode {
    fun onPreKeyEvent(event: KeyEvent): Boolean

    fun onKeyEvent(event: KeyEvent): Boolean
}
