package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import hud.overlay.HudTrigger

/** Emits true when the trigger is Seek (a scrub). */
@Instrumented
 class VibrateOnScrubCollector(
 private val value: FlowCollector<Boolean>,
 ) : FlowCollector<HudTrigger?> {

 override suspend fun emit(value2: HudTrigger?) {
 // Null and every non-Seek trigger both give false.
 value.emit(value2 == HudTrigger.Seek)
 }

}
