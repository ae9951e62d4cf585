/*
 * Forwards each volume unless areYouStillWatchingVisibility reads true at that moment; the check
 * runs per value, so values blocked this way are dropped rather than delayed.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import kotlinx.coroutines.flow.FlowCollector

class VolumeFilterCollector(
    private val collector: FlowCollector<Double>,
    private val viewModel: ChromecastDrawerViewModel
) : FlowCollector<Double> {
    override suspend fun emit(volume: Double) {
        if (!ChromecastDrawerViewModel.areYouStillWatchingVisibility(viewModel).value) {
            collector.emit(volume)
        }
    }
}
