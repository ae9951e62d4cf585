package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import quavitia.ProgressState

/** Builds a progress state once both values are known. */
@Instrumented
 class ProgressRangeSuspendLambda {

 suspend operator fun invoke(
 minProgress: Long?,
 maxProgress: Long?,
 ): ProgressState? {
 // Emits null until both bounds are known; for example min 0 and max null gives null.
 return if (minProgress == null || maxProgress == null) {
 null
 } else {
 ProgressState(minProgress, maxProgress)
 }
 }

}
