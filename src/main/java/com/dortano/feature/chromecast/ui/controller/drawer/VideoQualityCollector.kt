/*
 * Applies each incoming streaming setting to the drawer view model's state through
 * SetWeldeTorReducer, then emits Unit, so downstream is signalled only after the state update.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import com.dortano.ui.playbackcomponents.weldetor.StreamingSetting
import kotlinx.coroutines.flow.FlowCollector

class VideoQualityCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: ChromecastDrawerViewModel
) : FlowCollector<StreamingSetting> {
    override suspend fun emit(incomingSetting: StreamingSetting) {
        ChromecastDrawerViewModel.updateState(viewModel, SetWeldeTorReducer(incomingSetting))
        collector.emit(Unit)
    }
}
