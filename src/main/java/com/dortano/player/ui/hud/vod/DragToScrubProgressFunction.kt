/*
 * Turns onProgressChangedWithDragToScrub into a (Long) -> Unit value, so each drag progress update
 * goes straight to the presenter.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented

/** Function reference to the presenter's onProgressChangedWithDragToScrub. */
@Instrumented
 class DragToScrubProgressFunction(
 private val adsIndex: VodHudPresenterImpl,
 ) : Function1<Long, Unit> {

 override operator fun invoke(p1: Long) {
 adsIndex.onProgressChangedWithDragToScrub(p1)
 }

}
