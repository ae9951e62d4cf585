/*
 * Turns each ad-break pair into timer control on the shared manager. A start event marks it paused
 * and stops the countdown. An end event clears the pause and asks the manager to maybe restart it.
 */
package com.galratec.player.ui.sportsconsent

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.FlowCollector
import logging.Log2

class AdStateCollector(private val manager: SportsConsentManagerImpl) : FlowCollector<Pair<Boolean, AdBreakEvent>> {
    override suspend fun emit(value: Pair<Boolean, AdBreakEvent>) {
        onConsentState(value)
    }

    private suspend fun onConsentState(update: Pair<Boolean, AdBreakEvent>) {
        val state = update.second
        Log2.e(msg = { formatState(state) })
        when (state) {
            is AdBreakEvent.AdBreakStart -> {
                // isPaused is written before the timer call in both branches, so the manager
                // already holds the new ad state when that call runs.
                manager.isPaused = true
                manager.invokeStopTimer()
            }
            AdBreakEvent.AdBreakEnd -> { // when done, countdown can be resumed
                manager.isPaused = false
                manager.invokeMaybeStartTimer()
            }
        }
    }

    private fun formatState(state: AdBreakEvent) = "[SportsConsentManager] - $state"
}
