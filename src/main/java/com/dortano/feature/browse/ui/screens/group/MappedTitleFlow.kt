/*
 * Maps a flow of group-detail ui states to a flow of nullable content ids. Each collector gets a
 * new MappingCollector, and upstream is collected through it.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.catalog.model.ContentItem

@Instrumented
internal class MappedTitleFlow(
    private val upstream: Flow<GroupDetailUiState>,
) : Flow<ContentItem.Id?> {
    override suspend fun collect(collector: FlowCollector<ContentItem.Id?>) {
        upstream.collect(
            MappingCollector(
                downstream = collector,
            ),
        )
    }
}
