/*
 * Sends an end-card obstruction to onEvent, but only while the pager sits on the given page.
 */
package com.galratec.feature.zentabex.ui

import androidx.compose.foundation.pager.PagerState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope

/**
 * Sends [Obstruction.EndCard] to [onEvent] when the pager's current page is [page].
 */
@Instrumented
private class PageSettledEvent(
    private val pagerState: PagerState,
    private val page: Int,
    private val onEvent: (ZentaBexAction) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The page is checked once per call, so with page 4 and currentPage 3 nothing is sent.
        if (pagerState.currentPage == page) {
            onEvent.invoke(Obstruction.EndCard)
        }
    }
}
