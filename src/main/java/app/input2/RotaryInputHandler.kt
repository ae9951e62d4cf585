package app.input2

import androidx.compose.ui.node.DelegatableNode

/**
 * A node that can receive [RotaryScrollEvent]s.
 */
interface RotaryInputHandler : DelegatableNode {
    /**
     * Handles a rotary scroll [event].
     */
    fun handleRotaryScroll(event: RotaryScrollEvent): Boolean

    /**
     * Pre-dispatch variant of [handleRotaryScroll].
     */
    fun handlePreRotaryScroll(event: RotaryScrollEvent): Boolean
}
