package com.galratec.feature.zentabex.ui

import androidx.compose.foundation.pager.PagerState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow decorator that drops emissions equal to `pagerState.pageCount - 1`
 * (the last page).
 *
 * @property upstream the raw `Flow<Int>` of emitted page numbers.
 * @property pagerState the pager whose `pageCount - 1` we drop.
 */
@Instrumented
private class FilterNotPagerFlow(
    private val upstream: Flow<Int>,
    private val pagerState: PagerState,
) : Flow<Int> {
    /**
     * Each collection wraps the collector afresh, so the last-page check uses pageCount at emit
     * time, not at construction.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(FilterNotCollector(collector, pagerState))
    }

    /**
     * Forwards every value to [collector] except the last page index.
     */
    @Instrumented
    private class FilterNotCollector(
        private val collector: FlowCollector<Int>,
        private val pagerState: PagerState,
    ) : FlowCollector<Int> {
        /**
         * Reading pageCount per value means a growing feed stops dropping an index once it is no
         * longer last. With pageCount 0 the dropped value is -1.
         */
        override suspend fun emit(value: Int) {
            if (value != pagerState.pageCount - 1) collector.emit(value)
        }
    }
}
