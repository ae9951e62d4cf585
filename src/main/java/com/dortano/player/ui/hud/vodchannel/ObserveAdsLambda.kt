/*
 * When invoked, emits exactly one CoreAdData marked Unwatched with content type Other, and returns
 * once the collector has accepted it.
 */
package com.dortano.player.ui.hud.vodchannel

import ads.model2.AdWatchStatus
import ads.model2.PlaybackContentType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.ad.CoreAdData
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class ObserveAdsLambda {
  public suspend operator fun invoke(collector: FlowCollector<CoreAdData>) = collector.emit(
      CoreAdData(
        AdWatchStatus.Unwatched, PlaybackContentType.Other))
}
