package com.dortano.player.ui.hud.vod

import ads.model2.AdWatchStatus
import ads.model2.PlaybackContentType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.ad.CoreAdData
import kotlinx.coroutines.flow.FlowCollector

/** Emits default ad data (unwatched, other content) when ad observation starts. */
@Instrumented
 class AdsDefaultSuspendLambda {

 /**
  * The when has only an else branch, so every call emits exactly this one default value.
  */
 suspend operator fun invoke(collector: FlowCollector<CoreAdData>) {
 when {
 else -> {
 // Unwatched with Other content type is the fallback state until real ad data arrives.
 val data = CoreAdData(
 AdWatchStatus.Unwatched,
 PlaybackContentType.Other
 )

 collector.emit(data)
 }
 }
 }

}
