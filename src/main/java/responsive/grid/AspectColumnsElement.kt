/*
 * Carries a column span and aspect ratio into the layout tree: create builds one
 * AspectColumnsNode, and later changes are copied onto that same node by update.
 */
package responsive.grid

import androidx.compose.ui.node.ModifierNodeElement

internal class AspectColumnsElement(private val columns: Int, private val aspectRatio: Float) :
    ModifierNodeElement<AspectColumnsNode>() {

    override fun create(): AspectColumnsNode {
        require(columns >= 0) { "Columns must be >=0" }
        return AspectColumnsNode(columns, aspectRatio)
    }

    override fun update(node: AspectColumnsNode) {
        node.columns = columns
        node.aspectRatio = aspectRatio
    }

    /**
     * Compose calls update only when the new element is unequal to the old one, so both values
     * must be compared here.
     */
    override fun equals(other: Any?): Boolean = other is AspectColumnsElement &&
        other.columns == columns &&
        other.aspectRatio == aspectRatio

    /**
     * Equal elements always share a column count, so hashing on it alone stays consistent with
     * equals.
     */
    override fun hashCode(): Int = columns.hashCode()
}
