/*
 * Moves the engine on to its next queued item; engines that don't implement PlaybackLifecycle
 * return without doing anything.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine

suspend fun HandleSingleResumeContinuation(engine: PlayerEngine) {
    val lifecycle = engine as? PlaybackLifecycle ?: return
    lifecycle.skipToNext()
}
