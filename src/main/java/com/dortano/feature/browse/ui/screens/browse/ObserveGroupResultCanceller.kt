/*
 * Cancels the view model's group job, if there is one, whenever a content item result arrives.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.ContentItem
import common.result.Result

@Instrumented
internal class ObserveGroupResultCanceller(
    private val viewModel: BrowseViewModel
) {
    suspend operator fun invoke(result: Result<ContentItem, Throwable>) {
        // The result itself is ignored, so success and failure both cancel.
        viewModel.getGroupJob?.cancel()
    }
}
