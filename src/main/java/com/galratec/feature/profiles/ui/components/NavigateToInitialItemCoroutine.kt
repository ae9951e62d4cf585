package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun NavigateToInitialItem(
    pagerState: PagerState,
    itemCount: Int,
    currentIndex: Int,
    isInfiniteList: Boolean,
) {
    // isInfiniteList is not a key. It is captured when the effect launches. A change in
    // currentIndex cancels a running scroll and starts a new one.
    LaunchedEffect(currentIndex, itemCount, pagerState) {
        NavigateToInitialItemCoroutine(currentIndex, itemCount, isInfiniteList, pagerState)()
    }
}

/**
 * Animates the pager to `currentIndex` when it differs from the currently shown item.
 *
 * Behavior:
 * 1. Validate `currentIndex` is within bounds.
 * 2. Resolve the current real index to prevent infinite-scroll drift.
 * 3. If the resolved index already matches, skip scrolling.
 * 4. Otherwise compute the target index that preserves the forward-wrap
 *    direction and animate the scroll.
 */
private class NavigateToInitialItemCoroutine(
    private val currentIndex: Int,
    private val itemCount: Int,
    private val isInfiniteList: Boolean,
    private val pagerState: PagerState,
) {
    suspend operator fun invoke() {
        // ── 1. Bounds check ─────────────────────────────────────────────────────
        if (currentIndex !in 0..<itemCount) return
        // ── 2. Resolve the currently-visible real item index ─────────────────
        val currentRealIndexInFull = getResolvedPageIndex(
            isInfiniteList = isInfiniteList,
            pageIndex = pagerState.currentPage,
            size = itemCount,
        )
        // ── 3. Already positioned – no work to do ───────────────────────────
        if (currentRealIndexInFull == currentIndex) return
        // ── 4. Compute the target page index (infinite scroll aware) ───────
        val nextItemInFull = if (isInfiniteList) {
            // In an infinite list this goes +1 when the target is the next real item, otherwise it
            // moves back by as many pages as it takes to reach the target. For example, with 5 items
            // showing 4 and a target of 0: (4 + 1) mod 5 = 0, so the step is +1.
            val steps = if (currentIndex == (currentRealIndexInFull + 1).wrapPageIndex(itemCount)) {
                1
            } else {
                -((currentRealIndexInFull - currentIndex + itemCount) % itemCount)
            }
            pagerState.currentPage + steps
        } else {
            currentIndex
        }
        // Suspends until the animation ends or the effect is cancelled.
        pagerState.animateScrollToPage(nextItemInFull)
    }
}
