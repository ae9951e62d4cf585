/*
 * Moves the engine to the item index carried by the PrefetchCommand, but only when the engine
 * implements PlaybackLifecycle.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine

internal suspend fun HandleSinglePrefetchContinuation(
    engine: PlayerEngine,
    op: PrefetchCommand
) {
    val lifecycle = engine as? PlaybackLifecycle ?: return
    lifecycle.skipToItem(op.itemIndex)
}
