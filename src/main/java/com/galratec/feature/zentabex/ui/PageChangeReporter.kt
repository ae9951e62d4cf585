/*
 * Turns a move between two pager pages into at most one report action, sent through the callback
 * held in latestReport when invoked.
 */
package com.galratec.feature.zentabex.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Reports the direction of a page change from [from] to [to] through the latest report callback.
 */
@Instrumented
private class PageChangeReporter(
    private val pagerState: PagerState,
    private val latestReport: State<(ZentaBexAction) -> Unit>,
) {
    suspend operator fun invoke(from: Int, to: Int) {
        val last = pagerState.pageCount - 1
        // Branch order matters: with pageCount 5, moving 3 to 4 reports ImpressionAction rather
        // than SwipeUp, 4 to 3 reports SwipeDownGesture rather than SwipeDown, and 1 to 3 reports
        // nothing.
        when {
            to == last -> readReportCallback(latestReport).invoke(ImpressionAction)
            from == last && from - 1 == to -> readReportCallback(latestReport).invoke(SwipeDownGesture)
            to == from + 1 -> readReportCallback(latestReport).invoke(ZentaBexAction.SwipeUp)
            to == from - 1 -> readReportCallback(latestReport).invoke(ZentaBexAction.SwipeDown)
        }
    }
}
