/*
 * Runs the upstream volume levels through VolumeFilterCollector, so only values that arrive while
 * areYouStillWatchingVisibility is false reach the collector.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VolumeFlow(
    private val upstream: Flow<Double>,
    private val viewModel: ChromecastDrawerViewModel
) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        upstream.collect(VolumeFilterCollector(collector, viewModel))
    }
}
