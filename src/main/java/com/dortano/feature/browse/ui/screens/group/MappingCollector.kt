/*
 * Emits, for every incoming state, the domain form of the current group's ui model id. When the
 * group, its ui model or its id is missing, it emits null rather than skipping that state.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import app.rail.toDomain
import app.catalog.model.ContentItem

@Instrumented
internal class MappingCollector(
    private val downstream: FlowCollector<ContentItem.Id?>,
) : FlowCollector<GroupDetailUiState> {
    override suspend fun emit(value: GroupDetailUiState) {
        downstream.emit(
            value.group.current
                ?.uiModel
                ?.id
                ?.toDomain(),
        )
    }
}
