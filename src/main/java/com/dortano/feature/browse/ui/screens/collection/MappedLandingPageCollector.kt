/*
 * Maps each UI state to the current collection's domain id; a null current, id or value emits null
 * rather than being skipped.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition
import kotlinx.coroutines.flow.FlowCollector
import app.rail.mapping.toDomainId

internal fun MappedLandingPageCollector(collector: FlowCollector<RailDefinition.ContentId?>) =
    FlowCollector<CollectionDetailUiState> { state ->
        collector.emit(state.collection.current?.id?.value?.toDomainId())
    }
