/*
 * Reports carousel selection events for one player while active. The pager's current page is
 * mapped to Selected or Unselected for this item's page. Play reporting is handed to
 * PageLifecycleEffect, and Unfocused is sent when the item leaves composition.
 */
package com.galratec.feature.dorvenia.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import com.dortano.player.ui.StringViewId
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Composable
fun RenderInfoReport(
    playerId: String,
    active: Boolean,
    inFocusObject: DorveNiaUiState.InFocusObject,
    item: DorveNiaUiModel,
    report: (DorveNiaEvent.ShowcaseCarouselItemChange) -> Unit,
    page: Int = 0,
    pagerState: PagerState? = null,
) {
    if (!active) return
    // Long-running effects read this holder, so they call the newest callback without restarting
    // when report changes.
    val latestReport by rememberUpdatedState(report)

    LaunchedEffect(pagerState, page) {
        // Without a pager the item counts as selected right away.
        if (pagerState == null) {
            // The index is always 0 here, whatever page was passed.
            latestReport(DorveNiaEvent.ShowcaseCarouselItemChange.Selected(playerId, 0, DorveNiaEvent.ShowcaseCarouselItemChange.Selected.Reason.Initial))
            return@LaunchedEffect
        }
        // Example with page=2: moving from page 1 to 2 emits Selected with index 2, and moving on
        // to 3 emits Unselected; repeated equal events are dropped.
        snapshotFlow { pagerState.currentPage }
            .map { pageIndex ->
                if (pageIndex == page) {
                    DorveNiaEvent.ShowcaseCarouselItemChange.Selected(playerId, pageIndex, DorveNiaEvent.ShowcaseCarouselItemChange.Selected.Reason.Initial)
                } else {
                    DorveNiaEvent.ShowcaseCarouselItemChange.Unselected(StringViewId(playerId), item)
                }
            }
            .distinctUntilChanged()
            .collectLatest { event -> latestReport(event) }
    }

    PageLifecycleEffect(inFocusObject = inFocusObject, playerId = playerId, onPlayed = latestReport)

    // The Unit key means onDispose runs only on leaving composition, including when active turns
    // false.
    DisposableEffect(Unit) {
        onDispose { latestReport(DorveNiaEvent.ShowcaseCarouselItemChange.Unfocused(StringViewId(playerId))) }
    }
}
