package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import hud.overlay.HudTrigger

/** Emits true when the trigger is a scrub trigger. */
@Instrumented
 class VibrateOnScrubCollector(
 private val value: FlowCollector<Boolean>,
 ) : FlowCollector<HudTrigger?> {

 override suspend fun emit(value2: HudTrigger?) {
 // Null and every non-Scrub trigger both give false.
 value.emit(value2 == HudTrigger.Scrub)
 }

}
