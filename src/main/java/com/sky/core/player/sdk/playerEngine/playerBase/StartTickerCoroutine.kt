package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class StartTickerCoroutine(private val owner: PlayerEngineItemImpl) {
    // Runs the owner's refresh once for every tick received from its ticker channel.
    suspend operator fun invoke() {
        // Suspends between ticks and returns only when the channel closes; an exception from the
        // refresh ends the loop.
        for (dummy in owner.tickerChannel ?: return) {
            owner.refreshAdBreaks()
        }
    }
}
