/*
 * Turns a flow of nullable triggers into a Boolean flow by collecting the source through
 * VibrateOnScrubCollector, which emits one value per trigger.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import hud.overlay.HudTrigger

/** Maps HUD triggers to whether scrubbing should vibrate. */
@Instrumented
 class VibrateOnScrubFlow(
 private val it: Flow<HudTrigger?>,
 ) : Flow<Boolean> {

 override suspend fun collect(value: FlowCollector<Boolean>) {
 it.collect(VibrateOnScrubCollector(value))
 }

}
