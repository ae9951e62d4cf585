/*
 * Maps each linear HUD metadata value with toAssetMetadataState and emits the result, one output
 * per input, in upstream order.
 */
package com.dortano.player.ui.hud.linear

import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.FlowCollector

internal class AssetMappingCollector(
    private val collector: FlowCollector<LinearAssetMetadataState>,
) : FlowCollector<HudMetadata.Linear> {
    override suspend fun emit(value: HudMetadata.Linear) {
        collector.emit(value.toAssetMetadataState())
    }
}
