/*
 * Each collect call collects the campaign source again through a new DownloadsAvailableCollector,
 * emitting one Boolean per campaign, in source order.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import campaign.AssetCampaignDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadsAvailableFlow(
    private val source: Flow<AssetCampaignDto>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(DownloadsAvailableCollector(collector))
    }
}
