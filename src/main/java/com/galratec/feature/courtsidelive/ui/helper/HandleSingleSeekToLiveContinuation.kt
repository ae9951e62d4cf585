/*
 * Releases the engine through PlaybackLifecycle; any engine that doesn't implement that interface
 * returns without taking action.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine

suspend fun HandleSingleSeekToLiveContinuation(engine: PlayerEngine) {
    val lifecycle = engine as? PlaybackLifecycle ?: return
    lifecycle.release()
}
