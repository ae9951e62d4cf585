package app.subspace

import androidx.compose.runtime.CompositionLocal

/**
 * Requests the value of a CompositionLocal for the SubspaceModifierNode.
 *
 * Always fails with [IllegalStateException], as no composition local map is set for the node.
 *
 * @param local composition local to retrieve
 */
fun <T> SubspaceModifierNode.consumeCompositionLocal(
    local: CompositionLocal<T>
): T {
    // The layout node is read, but no composition local map is ever set, so the call below always
    // throws.
    node.layoutNode
    throw IllegalStateException(
        "Expected layoutNode and compositionLocalMap to be set before requesting composition locals."
    )
}
