/*
 * Maps each UI state to its current group's startsWithSpecialRail flag, emitting null when any
 * link is missing.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.FlowCollector

class BooleanMappedCollector(
    private val downstream: FlowCollector<Boolean?>,
) : FlowCollector<KidsBrowseUiState> {

    override suspend fun emit(value: KidsBrowseUiState) {
        downstream.emit(value.group.current?.uiModel?.startsWithSpecialRail)
    }
}
