/*
 * Reports the focused real item whenever the pager's current page changes. A LaunchedEffect
 * collects currentPage through snapshotFlow and passes each page to PageIndexCollector, which
 * resolves wrapped indices and calls the newest callback. The effect restarts when the pager or
 * item count changes, while rememberUpdatedState picks up a new callback without a restart.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow

@Composable
internal fun SendFocusedItemEvent(
    pagerState: PagerState,
    itemCount: Int,
    onFocusedItem: (Int) -> Unit,
    isInfiniteList: Boolean = false,
) {
    val latestOnFocusedItem = rememberUpdatedState(onFocusedItem)
    LaunchedEffect(pagerState, itemCount) {
        SendFocusedItemCoroutine(pagerState, isInfiniteList, itemCount, latestOnFocusedItem)()
    }
}

private class SendFocusedItemCoroutine(
    private val pagerState: PagerState,
    private val isInfiniteList: Boolean,
    private val itemCount: Int,
    private val latestOnFocusedItem: State<(Int) -> Unit>,
) {
    suspend operator fun invoke() {
        // snapshotFlow emits the current page at once and afterwards only values that differ from
        // the previous one.
        snapshotFlow { pagerState.currentPage }
            .collect(PageIndexCollector(isInfiniteList, itemCount, latestOnFocusedItem))
    }
}
