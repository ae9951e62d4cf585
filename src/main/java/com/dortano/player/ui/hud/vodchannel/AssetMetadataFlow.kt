package com.dortano.player.ui.hud.vodchannel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class AssetMetadataFlow(private val flow: Flow<HudMetadata.VodChannel>) : Flow<VodChannelAssetMetadataState> {
  /**
   * Every source item is converted by toVodChannelHudMetadata before reaching the collector; no items are dropped.
   */
  public override suspend fun collect(collector: FlowCollector<VodChannelAssetMetadataState>) =
      flow.collect(AssetMetadataCollector(collector))
}
