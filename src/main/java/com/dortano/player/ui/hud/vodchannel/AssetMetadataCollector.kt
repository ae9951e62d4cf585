package com.dortano.player.ui.hud.vodchannel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class AssetMetadataCollector(private val collector: FlowCollector<VodChannelAssetMetadataState>) :
    FlowCollector<HudMetadata.VodChannel> {
  /**
   * Converts each VodChannel metadata item with toVodChannelHudMetadata and forwards the result unchanged in order.
   */
  public override suspend fun emit(value: HudMetadata.VodChannel) = collector.emit(value.toVodChannelHudMetadata())
}
