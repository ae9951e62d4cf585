package com.dortano.player.ui.hud.vod

import ads.model2.AdBreakEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

/** Emits the initial ad break event when ad observation starts. */
@Instrumented
 class ObserveAdsSuspendLambda {

 /**
  * Runs once per collection before any upstream event, so observers always start from Initial.
  */
 suspend operator fun invoke(value: FlowCollector<AdBreakEvent>) {
 value.emit(AdBreakEvent.AdBreakEnd)
 }

}
