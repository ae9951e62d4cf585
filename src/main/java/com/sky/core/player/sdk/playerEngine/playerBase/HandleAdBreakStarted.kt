/*
 * Reports an ad break start to listeners unless the player is seeking backwards, reading the
 * playhead, the seek target and the state history together under the playhead mutex.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.PlayerState
import com.comcast.helio.subscription.AdBreakStartEvent as AdBreakEvent
import kotlinx.coroutines.sync.withLock
import logging.Log

internal suspend fun PlayerEngineItemImpl.handleAdBreakStarted(event: AdBreakEvent) {
    lastKnownPlayheadMutex.withLock {
        val playhead = lastKnownPlayhead
        val seekingTo = seekController.seekingToInMillis
        val lastState = stateHistory.lastOrNull() ?: stateHistory.takeLast(1).firstOrNull()
        // A seek to a position before the last known playhead must not report the ad break again.
        val isSeekingBackwards = lastState != null &&
                playhead != null &&
                seekingTo != null &&
                lastState == PlayerState.SEEKING &&
                seekingTo < playhead

        // For example, a playhead of 60000, a seek target of 30000 and a last state of SEEKING
        // give true, so no listener is told.
        if (isSeekingBackwards) {
            Log.d(tag) { "Suppressing onAdBreakStarted during backwards seek" }
        } else {
            isAdCurrentlyPlaying = true
            fireAdHocListeners(event)
            // If the break id has no mapped break, only the ad hoc listeners hear of it.
            obtainMappedAdBreak(event.adBreakId)?.let { mappedAdBreak ->
                forEachListener {
                    it.onPeiAdBreakStarted(mappedAdBreak)
                }
            }
        }
    }
}
