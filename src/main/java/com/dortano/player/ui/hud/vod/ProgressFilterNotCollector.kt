package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import overlay.isNotNone

/** Forwards a progress value only when the current HUD trigger is not "not none". */
@Instrumented
 class ProgressFilterNotCollector(
 private val value: FlowCollector<Long>,
 private val adsIndex: VodHudPresenterImpl,
 ) : FlowCollector<Long> {

 override suspend fun emit(value2: Long) {
 // Reads the live trigger state on every value, so progress is dropped while any HUD trigger is
 // active.
 if (!adsIndex.hudTriggerState.value.isNotNone()) {
 value.emit(value2)
 }
 }

}
