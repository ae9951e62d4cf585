/*
 * Forwards the progress field of each campaign record unchanged; no clamping, scaling or
 * de-duplication happens here.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.FlowCollector
import downloads.AssetCampaignDto

class DownloadsProgressFlowCollector(
    private val collector: FlowCollector<Float>,
) : FlowCollector<AssetCampaignDto> {
    override suspend fun emit(value: AssetCampaignDto) {
        collector.emit(value.progress)
    }
}
