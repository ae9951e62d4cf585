/*
 * Modifier element through which Compose creates or refreshes a KeyEventNode. create builds a node
 * from both handlers, and update overwrites both handlers on the existing node. Equality compares
 * the lambdas by reference, so a new lambda instance makes the element unequal to the previous one
 * and leads Compose to call update.
 */
package keyinput

import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.ModifierNodeElement

@OptIn(ExperimentalComposeUiApi::class)
internal class OnKeyEventElement(
    private val onKeyEvent: ((ComposeKeyEvent) -> Boolean)?,
    private val onPreKeyEvent: ((ComposeKeyEvent) -> Boolean)?,
) : ModifierNodeElement<KeyEventNode>() {
    override fun create(): KeyEventNode {
        return KeyEventNode(onKeyEvent, onPreKeyEvent)
    }

    override fun update(node: KeyEventNode) {
        node.setOnKeyEvent(onKeyEvent)
        node.setOnPreKeyEvent(onPreKeyEvent)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnKeyEventElement) return false
        if (onKeyEvent !== other.onKeyEvent) return false
        if (onPreKeyEvent !== other.onPreKeyEvent) return false
        return true
    }

    override fun hashCode(): Int {
        // A null handler hashes as 0, and the factor 31 combines the two handler hashes into one
        // value.
        var result = onKeyEvent?.hashCode() ?: 0
        result = 31 * result + (onPreKeyEvent?.hashCode() ?: 0)
        return result
    }
}
