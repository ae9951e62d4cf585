/*
 * Sends page events for one pager page to a callback: a selection event when the current page
 * becomes this page, a prefetch event when the current page is in prefetch range of it, and an
 * exit event when the page leaves composition. The changing inputs are held in updated state
 * objects, so both effects, keyed on Unit, run once and still read the newest values. The flow
 * collapses repeated page indices and repeated events before calling the callback.
 */
package com.galratec.feature.courtsidelive.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import com.galratec.feature.courtsidelive.ui.VelletixLiveEvent
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

@Composable
fun PlayerRenderInfoReport(pageIndex: Int, currentPageIndex: Int, pageCount: Int, prefetchDistance: Int, navigationItem: NavigationItem, report: (PlayerUiEvent) -> Unit) {
    // rememberUpdatedState lets the Unit-keyed effects see new arguments without being relaunched.
    val latestCurrentPageIndex = rememberUpdatedState(currentPageIndex)
    val latestPageIndex = rememberUpdatedState(pageIndex)
    val latestPageCount = rememberUpdatedState(pageCount)
    val latestReport = rememberUpdatedState(report)

    // Reports a selection or prefetch event each time the current page changes
    LaunchedEffect(Unit, block = {
        snapshotFlow { getCurrentPageIndex(latestCurrentPageIndex) }
            .distinctUntilChanged()
            .map { page ->
                when {
                    // Equality is checked first, so this page yields PageSelected even when it is
                    // also in prefetch range; with pageIndex 3, a current page of 3 selects.
                    page == getPageIndex(latestPageIndex) -> VelletixLiveEvent.PageSelected(navigationItem.playerItem, navigationItem, VelletixLiveEvent.FocusType.Default)
                    // A page neither selected nor in range maps to null, which filterNotNull drops
                    // after the repeat check.
                    page.isWithinPrefetchRange(getPageIndex(latestPageIndex), getPageCount(latestPageCount), prefetchDistance) -> VelletixLiveEvent.PagePrefetched(navigationItem.playerItem, navigationItem, VelletixLiveEvent.FocusType.Default)
                    else -> null
                }
            }
            .distinctUntilChanged()
            .filterNotNull()
            .collectLatest { pageEvent -> getReport(latestReport)(pageEvent) }
    })

    // On dispose, the exit event goes through the newest callback held in latestReport.
    DisposableEffect(Unit, effect = {
        ReportDisposable(navigationItem, latestReport)
    })
}

private fun getReport(state: State<(PlayerUiEvent) -> Unit>) =
    state.value

private fun getCurrentPageIndex(state: State<Int>) =
    state.value

private fun getPageIndex(state: State<Int>) =
    state.value

private fun getPageCount(state: State<Int>) =
    state.value
