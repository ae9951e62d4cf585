/*
 * Forwards the group data state of each UI state downstream and drops states whose group is null,
 * so consumers receive only non-null values.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.dortano.ui.arch.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class TrackingNotNullCollector(
    private val collector: FlowCollector<DataState<KidsBrowseUiState.Group>>
) : FlowCollector<KidsBrowseUiState> {

    override suspend fun emit(value: KidsBrowseUiState) {
        val group = value.group
        if (group != null) {
            collector.emit(group)
        }
    }
}
