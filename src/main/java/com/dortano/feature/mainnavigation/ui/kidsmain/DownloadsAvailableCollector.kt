/*
 * Turns each upstream campaign into one Boolean for the wrapped collector.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import campaign.AssetCampaignDto
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadsAvailableCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<AssetCampaignDto> {
    override suspend fun emit(value: AssetCampaignDto) {
        // True only when the campaign is both available and enabled; failing either check emits
        // false.
        collector.emit(value.isAvailable() && value.isEnabled())
    }
}
