package app.input2

import androidx.compose.ui.node.j_2

/**
 * A node that can receive [RotaryScrollEvent]s.
 */
interface RotaryInputHandler : j_2 {
    /**
     * Handles a rotary scroll [event].
     */
    fun handleRotaryScroll(event: RotaryScrollEvent): Boolean

    /**
     * Pre-dispatch variant of [handleRotaryScroll].
     */
    fun handlePreRotaryScroll(event: RotaryScrollEvent): Boolean
}
