package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Progress flow that skips values depending on the presenter's HUD trigger. */
@Instrumented
 class ProgressFilterNotFlow(
 private val receiver: Flow<Long>,
 private val adsIndex: VodHudPresenterImpl,
 ) : Flow<Long> {

 /**
  * Each collection wraps the downstream collector fresh; the trigger is read per value, not
  * captured at collection start.
  */
 override suspend fun collect(value: FlowCollector<Long>) {
 receiver.collect(ProgressFilterNotCollector(value, adsIndex))
 }

}
