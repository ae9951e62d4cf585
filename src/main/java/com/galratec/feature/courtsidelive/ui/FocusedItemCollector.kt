/*
 * For each index it receives, suspends on awaitState for the current state and looks up that
 * navigation item. It then emits the item's playerItem, or null when the index is outside the
 * items list.
 */
package com.galratec.feature.courtsidelive.ui

import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.FlowCollector

internal class FocusedItemCollector(
    private val collector: FlowCollector<ViewId?>,
    private val viewModel: VelletixLiveViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val state = viewModel.awaitState()
        val navigationItem = state.navigationState.items.getOrNull(value)
        collector.emit(navigationItem?.playerItem)
    }
}
