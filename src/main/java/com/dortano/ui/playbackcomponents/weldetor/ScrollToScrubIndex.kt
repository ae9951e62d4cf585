package com.dortano.ui.playbackcomponents.weldetor

import androidx.compose.foundation.lazy.LazyListState

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.coroutines.CoroutineScope

// Scrolls the list to the item at indexToScrub
@Instrumented
internal class ScrollToScrubIndex(
    private val listState: LazyListState,
    private val indexToScrub: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * This suspends, so it must be called from a coroutine; indexToScrub goes to listState.animateScrollToItem
     * unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(indexToScrub)
    }
}
