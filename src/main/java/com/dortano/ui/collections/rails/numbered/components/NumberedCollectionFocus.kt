package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import app.collections.ui.NumberedCollectionUiModel
import app.tiles3.TrackableItem
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Reports the tile at the pager's first page as focused, but only once no pager is dragging and
 * both values from the pager match. Repeats of the same id are dropped.
 */
@Composable
internal fun FocusedItemChangeEffect(
    pagerStates: Pair<PagerState, PagerState>,
    collectionUiModel: NumberedCollectionUiModel,
    onFocusedTileChange: (TrackableItem.Id) -> Unit,
) {
    val (somePagerState, otherPagerState) = pagerStates
    // True while either of the two pagers is scrolling.
    val isDraggingHorizontally by remember { derivedStateOf { isAnyPagerDragging(somePagerState, otherPagerState) } }
    // The effect restarts only when the model changes, so this keeps it calling the latest callback
    // without restarting collection.
    val onFocusChange by rememberUpdatedState(onFocusedTileChange)
    // Keyed on the model, so a new model restarts collection. The pager states captured on first
    // composition stay in use even if the arguments change later.
    LaunchedEffect(collectionUiModel) {
        val dragState = snapshotFlow { isDraggingHorizontally }
            .distinctUntilChanged()

        // Only the first value picks the tile. The second value only gates emission by having to
        // equal the first.
        val firstAndLastPagesStates = snapshotFlow { somePagerState.currentPage to somePagerState.settledPage }
            .distinctUntilChanged()

        // combine waits until both flows have emitted once, then re-evaluates whenever either
        // changes.
        dragState
            .combine(firstAndLastPagesStates) { isDragging, pages ->
                val tileId = collectionUiModel.resolveTileIdAt(index = pages.first)

                tileId
                    // Only emit the item as the current focused one once the page has settled.
                    .takeIf { !isDragging && pages.first == pages.second }
            }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { id -> onFocusChange(id) }
    }
}

private fun isAnyPagerDragging(first: PagerState, second: PagerState): Boolean =
    first.isScrollInProgress || second.isScrollInProgress

/**
 * A null index or one past the end gives null, which filterNotNull drops. For example, index 5
 * with 3 tiles emits nothing.
 */
private fun NumberedCollectionUiModel.resolveTileIdAt(index: Int?): TrackableItem.Id? {
    val idx = index ?: return null
    return tiles.getOrNull(idx)?.key?.let { TrackableItem.Id(it) }
}
