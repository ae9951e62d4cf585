package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.subscription.SeekEvent
import kotlinx.coroutines.sync.withLock

internal suspend fun PlayerEngineItemImpl.handleSeek(event: SeekEvent) {
    // Held for the whole call so seek handling and playhead updates cannot interleave.
    lastKnownPlayheadMutex.withLock {
        seekController.handleSeekEvent(
            event = event,
            stateHistory = stateHistory,
            lastKnownPlayState = lastKnownPlayState,
            adBreaks = obtainAdBreaks(),
            eventConsumer = eventConsumer,
            onSetLastKnownPlayhead = { lastKnownPlayhead = null },
            onSetLastKnownPlayState = { lastKnownPlayState = it },
            onFireAdHocListeners = { fireAdHocListeners(event) },
        )
    }
}
