/*
 * Reports which search page is shown: each page index it collects calls the latest long-form
 * results display callback for 0 and the latest clips callback for any other value.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.runtime.State
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class DisplayTrackingCollector(
    private val latestOnSearchResultsDisplay: State<() -> Unit>,
    private val latestOnSearchClipsDisplay: State<() -> Unit>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value == 0) {
            latestOnSearchResultsDisplay.value.invoke()
        } else {
            latestOnSearchClipsDisplay.value.invoke()
        }
    }
}
