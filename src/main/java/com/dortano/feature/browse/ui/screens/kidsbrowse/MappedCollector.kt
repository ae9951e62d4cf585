/*
 * Maps each UI state to its current group model's domain id, emitting null when current, uiModel
 * or id is null.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.catalog.model.ContentItem
import kotlinx.coroutines.flow.FlowCollector
import app.rail.toDomain

class MappedCollector(
    private val downstream: FlowCollector<ContentItem.Id?>,
) : FlowCollector<KidsBrowseUiState> {

    override suspend fun emit(value: KidsBrowseUiState) {
        val mapped = value.group.current?.uiModel?.id?.toDomain()
        downstream.emit(mapped)
    }
}
