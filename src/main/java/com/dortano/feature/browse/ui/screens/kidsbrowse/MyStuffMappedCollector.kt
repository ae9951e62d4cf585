/*
 * Forwards each UI state's current group downstream, dropping states whose group has no current
 * value.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.FlowCollector

internal class MyStuffMappedCollector(private val downstream: FlowCollector<KidsBrowseUiState.Group>) : FlowCollector<KidsBrowseUiState> {
    override suspend fun emit(value: KidsBrowseUiState) {
        val result = value.group.current ?: return
        downstream.emit(result)
    }
}
