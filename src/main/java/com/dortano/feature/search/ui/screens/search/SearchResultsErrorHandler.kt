/*
 * Logs a failed search as an error report; this handler emits nothing to the given collector.
 */
package com.dortano.feature.search.ui.screens.search

import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import logging.Log
import search.SearchOutcome

@Instrumented
internal class SearchResultsErrorHandler() {

    suspend operator fun invoke(
        flowCollector: FlowCollector<SearchOutcome>,
        e: Throwable
    ) {
        Log.error(ErrorReport(), throwable = e) { "Search failed" }
    }
}
