/*
 * Reports a new playback duration to the listeners that forEachListener visits on the item, giving
 * each one its own SeekableTimeRange built from durationMs.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import timerange.SeekableTimeRange

internal class DurationChangedNotifier(
    private val impl: PlayerEngineItemImpl,
    private val durationMs: Long,
) {

    operator fun invoke() {
        impl.forEachListener { notifyDurationChanged(it) }
    }

    private fun notifyDurationChanged(listener: PlayerEngineItemListener) {
        listener.playbackDurationChanged(
            seekableTimeRange = SeekableTimeRange(durationMs),
        )
    }
}
