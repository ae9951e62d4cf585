/*
 * Maps each pair's second value onto the manager's countdown: true stops it, false asks to maybe
 * start it, and the first value is ignored.
 */
package com.galratec.player.ui.sportsconsent

import kotlinx.coroutines.flow.FlowCollector

class NbaStatusCollector(private val manager: SportsConsentManagerImpl) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        onNbaStatus(value)
    }

    private suspend fun onNbaStatus(update: Pair<Boolean, Boolean>) {
        if (update.second) {
            manager.invokeStopTimer()
        } else {
            manager.invokeMaybeStartTimer()
        }
    }
}
