/*
 * Pauses the engine if it implements PlaybackLifecycle; any other engine returns without doing
 * anything.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine

suspend fun HandleSinglePauseContinuation(engine: PlayerEngine) {
    val lifecycle = engine as? PlaybackLifecycle ?: return
    lifecycle.pause()
}
