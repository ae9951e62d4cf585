/*
 * Turns the presenter's onDragEnd into a (Long) -> Unit value that can be passed as a callback.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented

/** Function reference to the presenter's onDragEnd. */
@Instrumented
 class DragEndFunction(
 private val adsIndex: VodHudPresenterImpl,
 ) : Function1<Long, Unit> {

 override operator fun invoke(p1: Long) {
 adsIndex.onDragEnd(p1)
 }

}
