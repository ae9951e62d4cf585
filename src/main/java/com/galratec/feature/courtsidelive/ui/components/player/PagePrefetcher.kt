package com.galratec.feature.courtsidelive.ui.components.player

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.zIndex

/**
 * Renders a virtual pager and allows control over the focus of each page.
 * Only renders a limited window of items within [prefetchCount] of the currently
 * selected [item]. Items adjacent to the selected index are rendered but cannot
 * gain focus until selected.
 *
 * Selected ([item]) items are fully composited.
 * Adjacent items according to [prefetchCount] are rendered as non-focusable
 * by [applyVisibility].
 *
 * @param items the full list of items.
 * @param item the currently visible item.
 * @param prefetchCount the number of adjacent items that are also rendered.
 * @param identity lambda used to identify items.
 * @param content the composable that renders each item.
 */
@Composable
fun <T> PagePrefetcher(
    items: List<T>,
    item: T,
    modifier: Modifier = Modifier,
    prefetchCount: Int = 1,
    identity: (T) -> Any? = { it },
    content: @Composable (T) -> Unit,
) {
    // Recomputed only when items, item or prefetchCount change; an empty list or an item not in
    // items renders nothing.
    val targets = remember(items, item, prefetchCount) {
        if (items.isEmpty()) {
            return@remember emptyList()
        }

        val focusedIndex = items.indexOf(item)
        if (focusedIndex == -1) {
            return@remember emptyList()
        }

        // The selected item comes first; offsets wrap around the list, so with 5 items, index 0
        // and prefetchCount 1 the order is item 0, then items 4 and 1. distinct() drops repeats
        // when the window covers the whole list, e.g. 2 items with prefetchCount 1.
        listOf(item) +
            (-prefetchCount..prefetchCount)
                .map { offset ->
                    val index = Math.floorMod(focusedIndex + offset, items.size)
                    items[index]
                }
                .distinct()
                .filterNot { it == item }
    }

    Box(modifier = modifier) {
        targets.forEach { target: T ->
            // disables the focus of the alpha:0 content
            val visible = target == item
            // Keyed by identity so a page keeps its composition state when it moves between
            // prefetched and selected.
            key(identity(target)) {
                Box(modifier = Modifier.applyVisibility(visible)) {
                    content(target)
                }
            }
        }
    }
}

/**
 * Item in the range is prefetched by calculating the shortest distance between 2 pages.
 * Items that are already visible are not prefetched.
 * @receiver the index of the item being checked.
 * @param other the current user-selected index used as the range anchor.
 * @param totalSize the total number of items in the pager.
 * @param prefetchSize the number of pages before and after [other] included in the range.
 */
fun Int.isWithinPrefetchRange(
    other: Int,
    totalSize: Int,
    prefetchSize: Int,
): Boolean {
    // Zero or negative range means nothing is prefetched; totalSize must be positive or floorMod
    // throws.
    if (prefetchSize <= 0) return false

    val normalizedIndex = Math.floorMod(this, totalSize)
    val normalizedOther = Math.floorMod(other, totalSize)

    // Shortest distance around the ring: with 10 pages, 9 and 0 are distance 1.
    val distance = minOf(
        Math.floorMod(normalizedIndex - normalizedOther, totalSize),
        Math.floorMod(normalizedOther - normalizedIndex, totalSize),
    )

    // Distance 0 (the anchor itself) is excluded.
    return distance in 1..prefetchSize
}

private fun Modifier.applyVisibility(isVisible: Boolean): Modifier =
    when {
        isVisible ->
            // Visible content is drawn above the prefetched content.
            zIndex(1f)

        else -> zIndex(0f)
            .graphicsLayer { alpha = 0f }
            .clearAndSetSemantics {}
            .focusProperties { canFocus = false }
            // Consumes pointer events for non-visible content.
            .pointerInput(Unit) {
                // Takes events in the Initial pass so hidden pages swallow them before their own
                // content sees them; the loop ends only when the pointerInput is cancelled.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Initial)
                        event.changes.forEach { it.consume() }
                    }
                }
            }
    }
