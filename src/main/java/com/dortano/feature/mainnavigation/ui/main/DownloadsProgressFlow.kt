/*
 * Adapts a flow of download campaign records into a flow of their progress values, re-collecting
 * upstream on every collect.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import downloads.AssetCampaignDto

class DownloadsProgressFlow(
    private val flow: Flow<AssetCampaignDto>,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        flow.collect(DownloadsProgressFlowCollector(collector))
    }
}
