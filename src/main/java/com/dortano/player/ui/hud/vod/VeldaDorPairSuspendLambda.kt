package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem

/** Pairs the session item with the flag it is combined with for content discovery. */
@Instrumented
 class VeldaDorPairSuspendLambda {

 /**
  * Pure pairing, no filtering: a null item is passed through unchanged.
  */
 suspend operator fun invoke(
 item: CoreSessionItem?,
 guidanceEnabled: Boolean,
 ): Pair<CoreSessionItem?, Boolean> {
 return item to guidanceEnabled
 }

}
