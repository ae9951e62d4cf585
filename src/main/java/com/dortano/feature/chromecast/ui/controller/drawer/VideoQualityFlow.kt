/*
 * Produces Unit signals: each collection collects the upstream streaming settings and updates the
 * view model's state for each setting before emitting once.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import com.dortano.ui.playbackcomponents.weldetor.StreamingSetting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VideoQualityFlow(
    private val upstream: Flow<StreamingSetting>,
    private val viewModel: ChromecastDrawerViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(VideoQualityCollector(collector, viewModel))
    }
}
