package com.dortano.ui.collections.rails.numbered.components

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalView

@Composable
internal fun HapticFeedbackOnPageSnapEffect(state: SyncedPagerState) {
    val haptic = LocalView.current
    var hasBeenComposed by remember { mutableStateOf(value = false) }
    val (videoPagerState, tilePagerState) = state
    // Restarts whenever settledPage or either isScrollInProgress changes, so a settle on either pager can fire feedback.
    LaunchedEffect(videoPagerState.settledPage, videoPagerState.isScrollInProgress, tilePagerState.isScrollInProgress) {
        val isScrolling = videoPagerState.isScrollInProgress || tilePagerState.isScrollInProgress
        // The first run only marks the initial composition; feedback is given on later settles.
        if (!hasBeenComposed) {
            hasBeenComposed = true
        } else if (!isScrolling) {
            haptic.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        }
    }
}

@Composable
internal fun SynchronizeScrollEffect(state: SyncedPagerState) {
    val (videoPagerState, tilePagerState) = state
    // Remembered, so the pair is worked out again only when a read isScrollInProgress value changes, not on every
    // recomposition.
    val scrollingFollowingPairState = remember {
        derivedStateOf {
            // The pager being scrolled leads, the other one follows.
            when {
                videoPagerState.isScrollInProgress -> videoPagerState to tilePagerState
                tilePagerState.isScrollInProgress -> tilePagerState to videoPagerState
                else -> null
            }
        }
    }
    val scrollingFollowingPair = scrollingFollowingPairState.value
    LaunchedEffect(scrollingFollowingPair) {
        // Reads the current pair rather than the captured key, so a restart that races with a
        // change in the leader uses the latest pair. Null means neither pager is scrolling, so
        // nothing is mirrored.
        val pairToScroll = scrollingFollowingPairState.value ?: return@LaunchedEffect
        val (scrollingPagerState, followingPagerState) = pairToScroll
        // Only the leader's currentPage and currentPageOffsetFraction are watched, so each change re-positions the follower.
        // This collection is cancelled when the pair key changes, which stops an old leader from
        // driving the other pager.
        snapshotFlow { scrollingPagerState.currentPage to scrollingPagerState.currentPageOffsetFraction }
            .collect { (page, pageOffsetFraction) ->
                followingPagerState.scrollToPage(page, pageOffsetFraction)
            }
    }
}

@Composable
internal fun rememberCombinedIsScrollingState(state: SyncedPagerState): State<Boolean> {
    val (videoPagerState, tilePagerState) = state
    // These states are read once per composition and then captured by the remembered
    // derivedStateOf below, which is never rebuilt.
    val isScrolling = videoPagerState.interactionSource.collectIsDraggedAsState() to tilePagerState.interactionSource.collectIsDraggedAsState()
    return remember {
        derivedStateOf {
            videoPagerState.isScrollInProgress || tilePagerState.isScrollInProgress || isScrolling.first.value || isScrolling.second.value
        }
    }
}

/**
 * The receiver becomes the video pager and the argument the tile pager.
 */
internal infix fun PagerState.pairWith(that: PagerState): SyncedPagerState =
    SyncedPagerState(videoPagerState = this, tilePagerState = that)
