/*
 * Sealed set of playback actions, each naming a view and a clip index; Restart and AutoAdvance
 * carry the same fields and differ only by type.
 */
package com.galratec.feature.courtsidelive.ui.playback

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.ViewId

@Instrumented
sealed interface PlaybackAction {

  val viewId: ViewId
  val clipIndex: Int

  @Instrumented
  data class Restart(override val viewId: ViewId, override val clipIndex: Int) : PlaybackAction

  @Instrumented
  data class AutoAdvance(override val viewId: ViewId, override val clipIndex: Int) :
    PlaybackAction
}
