package com.galratec.feature.zentabex.ui

import androidx.compose.foundation.pager.PagerState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the pager back to the first page.
 */
@Instrumented
private class ScrollToFirstPage(private val pagerState: PagerState,) {
    /**
     * Jumps straight to index 0 with no animation. The scope is not used.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        pagerState.scrollToPage(0)
    }
}
