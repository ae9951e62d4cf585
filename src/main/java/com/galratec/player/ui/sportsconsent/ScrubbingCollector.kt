/*
 * Reacts to scrubbing pairs by logging the second value, then stopping the manager's countdown
 * while scrubbing is true and asking it to maybe restart once scrubbing is false.
 */
package com.galratec.player.ui.sportsconsent

import kotlinx.coroutines.flow.FlowCollector
import logging.Log2

class ScrubbingCollector(private val manager: SportsConsentManagerImpl) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        onScrubbing(value)
    }

    private suspend fun onScrubbing(update: Pair<Boolean, Boolean>) {
        val scrubbing = update.second
        Log2.e(msg = { formatScrubbing(scrubbing) })

        // For example, (true, false) ends scrubbing and calls invokeMaybeStartTimer.
        if (scrubbing) {
            manager.invokeStopTimer()
        } else {
            manager.invokeMaybeStartTimer()
        }
    }

    private fun formatScrubbing(it: Boolean) = "[SportsConsentManager] - scrubbing: $it"
}
