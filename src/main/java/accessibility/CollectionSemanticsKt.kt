package accessibility

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.util.fastReduce
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import kotlin.math.abs

/**
 * Returns true if the provided [SemanticsNode] has collection info or is a selectable group.
 */
internal fun SemanticsNode.isCollectionNode(): Boolean =
    config.getOrNull(SemanticsProperties.CollectionInfo) != null ||
        config.getOrNull(SemanticsProperties.SelectableGroup) != null

/**
 * Returns true if the [CollectionInfo] contains invalid values for row/column count.
 */
private fun CollectionInfo.hasInvalidRange() = rowCount < 0 || columnCount < 0

/**
 * Populates the collection info of [info] from the provided [node], either from its own
 * [CollectionInfo] or from the selected children of a selectable group.
 */
internal fun populateCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    // Collection info set directly on the node
    node.config.getOrNull(SemanticsProperties.CollectionInfo)?.let {
        info.setCollectionInfo(
            it.toCollectionInfo(),
        )
        // Collection info set on the node takes precedence, so a node that is also a selectable
        // group never gets the derived single row or column.
        return
    }

    // Selectable group: the children that carry a selected state make up the collection
    val selectableItemNodes = mutableListOf<SemanticsNode>()
    if (node.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
        node.replacedChildren.forEach { child ->
            if (child.config.contains(SemanticsProperties.Selected)) {
                selectableItemNodes.add(child)
            }
        }
    }
    // A selectable group with no selectable children, or a node that is neither, leaves the
    // collection info untouched.
    if (selectableItemNodes.isNotEmpty()) {
        // One row of n columns when laid out horizontally, otherwise n rows of one column;
        // selection mode is always 0 and the collection is never hierarchical.
        val isHorizontal = isLayoutHorizontal(selectableItemNodes)
        val numberOfItems = selectableItemNodes.size
        info.setCollectionInfo(
            CollectionInfoCompat.obtain(
                if (isHorizontal) 1 else numberOfItems,
                if (isHorizontal) numberOfItems else 1,
                false,
                0,
            )
        )
    }
}

/**
 * Returns true if the list of [SemanticsNode]s is spread out more horizontally than vertically.
 * Lists with fewer than two items count as horizontal.
 */
private fun isLayoutHorizontal(items: List<SemanticsNode>): Boolean {
    // Zero or one item has no spread to measure, so it is reported as horizontal, which yields a
    // single row.
    if (items.size < 2) {
        return true
    }
    // Sums the centre-to-centre distances of neighbouring items in list order. For three items
    // centred at (0,0), (100,5) and (200,0) the sum is (200,10), so the layout is horizontal. A
    // tie counts as vertical.
    return items
        .windowed(size = 2) {
            val first = it.first()
            val second = it.last()
            Offset(
                abs(first.boundsInRoot.center.x - second.boundsInRoot.center.x),
                abs(first.boundsInRoot.center.y - second.boundsInRoot.center.y),
            )
        }
        .fastReduce { sum, element ->
            sum + element
        }
        .let { it.y < it.x }
}

/**
 * Translate from [CollectionInfo] to [CollectionInfoCompat].
 */
private fun CollectionInfo.toCollectionInfo() =
    CollectionInfoCompat.obtain(
        rowCount,
        columnCount,
        false,
        0,
    )

/**
 * Populates the collection item info of [info] from the provided [node], either from its own
 * [CollectionItemInfo] or from its position among the selectable items of its parent.
 */
internal fun populateCollectionItemInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    // Collection item info set directly on the node
    node.config.getOrNull(SemanticsProperties.CollectionItemInfo)?.let {
        // Unlike populateCollectionInfo this does not return, so a node inside a selectable group
        // has its explicit item info replaced by the derived one below.
        info.setCollectionItemInfo(
            it.toCollectionItemInfo(node),
        )
    }

    // Item of a selectable group
    val parentNode = node.parent
    if (parentNode != null && parentNode.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
        // If the parent has invalid collection range, no need to populate
        if (parentNode.config.getOrNull(SemanticsProperties.CollectionInfo)?.hasInvalidRange() == true) return

        // This current node is not a selectable item, no need to populate
        if (!node.config.contains(SemanticsProperties.Selected)) return

        val selectableItemNodes = mutableListOf<SemanticsNode>()
        // The index counts selectable siblings whose place order is lower than this node's, not
        // their position in replacedChildren, so it follows placement order and never counts the
        // node itself.
        var currentIndex = 0
        parentNode.replacedChildren.forEach { child ->
            if (child.config.contains(SemanticsProperties.Selected)) {
                selectableItemNodes.add(child)
                // Count the items placed before the current node
                if (child.layoutNode.placeOrder < node.layoutNode.placeOrder) {
                    currentIndex++
                }
            }
        }
        // This list is never empty here, because the current node carries Selected and is one of
        // the parent's children.
        if (selectableItemNodes.isNotEmpty()) {
            // The orientation is computed the same way as in populateCollectionInfo, so the item's
            // row or column index matches the parent's single row or single column.
            val isHorizontal = isLayoutHorizontal(selectableItemNodes)
            val itemInfo = CollectionItemInfoCompat.obtain(
                if (isHorizontal) 0 else currentIndex,
                1,
                if (isHorizontal) currentIndex else 0,
                1,
                false,
                node.config.getOrElse(SemanticsProperties.Selected) { false },
            )
            if (itemInfo != null) {
                info.setCollectionItemInfo(itemInfo)
            }
        }
    }
}

/**
 * Translate from [CollectionItemInfo] to [CollectionItemInfoCompat], taking the selected state
 * from [itemNode].
 */
private fun CollectionItemInfo.toCollectionItemInfo(itemNode: SemanticsNode): CollectionItemInfoCompat {
    // Indices and spans are passed through unchanged; only the selected state comes from the node,
    // and it defaults to false.
    return CollectionItemInfoCompat.obtain(
        rowIndex,
        rowSpan,
        columnIndex,
        columnSpan,
        false,
        itemNode.config.getOrElse(SemanticsProperties.Selected) { false },
    )
}
