package com.galratec.feature.courtsidelive.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.galratec.feature.courtsidelive.ui.VelletixLiveEvent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.dortano.player.ui.ViewId
import com.dortano.ui.lifecycle.LifecycleEffect

/**
 * Handles the lifecycle of a page within the pager.
 *
 * This effect manages the page's entry into both the prefetched and selected states
 * based on the current selected index, and emits the appropriate page events as the
 * pager moves.
 *
 * @param playerId The id of the player for the page the effect is attached to.
 * @param selectedIndex The currently selected page index.
 * @param pageIndex The index of the specific page the effect is attached to. Used for
 * tracking changes in the selected index.
 * @param pageCount The total number of pages and used to calculate [isWithinPrefetchRange]
 * @param prefetchRange the range of pages to prefetch around the selected index. Used to calculate [isWithinPrefetchRange]
 * to determine performing the `PagePrefetched` event.
 * @param navigationItem The current navigation item the user is navigating to.
 * @param report A lambda function to report `VelletixLiveEvent` events, allowing the caller
 * to handle page-related events.
 */
@Composable
fun PageLifecycleEffect(
    playerId: ViewId,
    selectedIndex: Int,
    pageIndex: Int,
    pageCount: Int,
    prefetchRange: Int,
    navigationItem: NavigationItem,
    report: (VelletixLiveEvent) -> Unit,
) {
    // Survives recomposition, so only the very first onStart of this page's lifetime is skipped;
    // every later start (e.g. returning from background) emits an event.
    val reported = remember { mutableStateOf(false) }
    // Read inside lifecycle callbacks registered once, so the latest selected index is seen
    // without re-registering them.
    val currentIndex = rememberUpdatedState(selectedIndex)
    val currentReport = rememberUpdatedState(report)
    // Observes the latest selected index through currentIndex, so callbacks registered once
    // see the current selection.
    val isSelected = remember(pageIndex) {
        derivedStateOf { isSameIndex(pageIndex, currentIndex.value) }
    }

    LifecycleEffect {
        setOnStart {
            if (!reported.value) {
                // Skip evaluation for the first start.
                reported.value = true
                return@setOnStart
            }

            // Emit the page event that matches the page's current state.
            when {
                // Selection wins over prefetch; a selected page has distance 0, which
                // isWithinPrefetchRange never reports anyway.
                isSelected.value ->
                    currentReport.value(
                        VelletixLiveEvent.PageSelected(
                            id = playerId,
                            navigationItem = navigationItem,
                            startingFocusType = VelletixLiveEvent.FocusType.FromBackgroundFocusType,
                        ),
                    )

                // With 5 pages, range 1 and selected index 0, pages 1 and 4 report PagePrefetched;
                // pages 2 and 3 report nothing.
                pageIndex.isWithinPrefetchRange(
                    other = currentIndex.value,
                    totalSize = pageCount,
                    prefetchSize = prefetchRange,
                ) -> currentReport.value(
                    VelletixLiveEvent.PagePrefetched(
                        id = playerId,
                        navigationItem = navigationItem,
                        startingFocusType = VelletixLiveEvent.FocusType.FromBackgroundFocusType,
                    ),
                )
            }
        }

        // Fires on every resume, including the first one, unlike onStart which skips its first
        // call.
        setOnResume {
            currentReport.value(
                VelletixLiveEvent.NavigationItemExited(
                    id = playerId,
                    navigationItem = navigationItem,
                ),
            )
        }
    }
}

private fun isSameIndex(a: Int, b: Int): Boolean = a == b
