/*
 * Maps each browse state to the domain content id of its current group's UI model, and emits null
 * when the group, model or id is missing.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.catalog.model.ContentItem
import kotlinx.coroutines.flow.FlowCollector
import app.rail.toDomain

internal class MapCollector(private val collector: FlowCollector<ContentItem.Id?>) : FlowCollector<BrowseUiState> {
    override suspend fun emit(value: BrowseUiState) {
        val currentGroup = value.group
        val group2: BrowseUiState.Group? = currentGroup.current
        val title = group2?.uiModel?.id?.toDomain()
        val id = if (title != null) {
            title
        } else {
            null
        }
        collector.emit(id)
    }
}
