package com.galratec.feature.zentabex.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope

/**
 * Advances the pager by one page when the scroll-to-next flag is set,
 * then reports the current page as focused and sets `shouldAutoplay` to true.
 *
 * @property pagerState pager whose current page is advanced.
 * @property setScrollToNextItem mutator that resets the scroll-to-next flag.
 * @property latestScrollToNextItem read access to the current scroll-to-next flag.
 * @property latestReport read access to the latest report callback.
 * @property shouldAutoplay autoplay flag passed with the focus report.
 */
@Instrumented
private class AutoScrollEffect(
    private val pagerState: PagerState,
    private val setScrollToNextItem: (Boolean) -> Unit,
    private val latestScrollToNextItem: State<Boolean>,
    private val latestReport: State<(ZentaBexAction) -> Unit>,
    private val shouldAutoplay: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Scroll first, then report, so the focus report carries the advanced page. The flag is
        // cleared only after the scroll returns.
        if (readFocusFlag(latestScrollToNextItem)) {
            // No upper bound check here: on the last page this asks for pageCount, and the result
            // depends on how PagerState clamps it.
            pagerState.scrollToPage(pagerState.currentPage + 1)
            setScrollToNextItem.invoke(false)
        }
        // The focus report carries shouldAutoplay's value from before this call. The flag is set
        // to true only afterwards, so only later runs see true.
        readReportCallback(latestReport).invoke(
            InBoundsFocus(pagerState.currentPage, FocusType.FromBackground(readBoolStatePublic(shouldAutoplay))),
        )
        writeBoolStatePublic(shouldAutoplay, true)
    }
}
