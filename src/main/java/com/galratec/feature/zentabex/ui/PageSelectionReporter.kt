/*
 * Reports a selected page index as an in-bounds focus of type New, using the callback latestReport
 * holds at call time.
 */
package com.galratec.feature.zentabex.ui

import androidx.compose.runtime.State
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
private class PageSelectionReporter(
    private val latestReport: State<(ZentaBexAction) -> Unit>,
    ) {
    suspend fun invokeWithPage(page: Int) {
        readReportCallback(latestReport).invoke(InBoundsFocus(page, FocusType.New))
    }
}
