/*
 * Pulls the group UI model out of each UI state's current group and forwards it, skipping any
 * state where that model is null.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class TrackingMapCollector(
    private val collector: FlowCollector<GroupUiModel>
) : FlowCollector<KidsBrowseUiState> {

    override suspend fun emit(value: KidsBrowseUiState) {
        val uiModel = value.group.current?.uiModel
        if (uiModel != null) {
            collector.emit(uiModel)
        }
    }
}
