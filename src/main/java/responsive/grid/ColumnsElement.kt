/*
 * Carries a column count into the layout tree. Compose keeps the existing ColumnsNode and calls
 * update only when a new element differs in column count.
 */
package responsive.grid

import androidx.compose.ui.node.ModifierNodeElement

internal class ColumnsElement(private val columns: Int) : ModifierNodeElement<ColumnsNode>() {
    override fun create(): ColumnsNode = ColumnsNode(columns)

    override fun update(node: ColumnsNode) {
        node.columns = columns
    }

    override fun equals(other: Any?): Boolean = other is ColumnsElement && other.columns == columns

    override fun hashCode(): Int = columns.hashCode()
}
