/*
 * Turns a flow of linear HUD metadata into a flow of asset metadata states. Each value is mapped
 * through AssetMappingCollector only while the flow is being collected.
 */
package com.dortano.player.ui.hud.linear

import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AssetFlow(
    private val flow: Flow<HudMetadata.Linear>,
) : Flow<LinearAssetMetadataState> {
    override suspend fun collect(collector: FlowCollector<LinearAssetMetadataState>) {
        flow.collect(AssetMappingCollector(collector))
    }
}
