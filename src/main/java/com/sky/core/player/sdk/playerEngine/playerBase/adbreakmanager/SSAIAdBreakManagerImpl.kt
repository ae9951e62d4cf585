/*
 * Keeps the current list of SSAI-modified ad breaks in memory. onAdBreaksReceived checks and
 * replaces the whole list, markSsaiAdBreakAsWatched swaps in entries by identifier, clearAdBreaks
 * empties it, and obtainAdBreaks returns it as stored.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.sky.core.player.addon.common.ads.AdBreakData
import logging.logDebug as log

internal class SSAIAdBreakManagerImpl : SSAIAdBreakManager {

    /**
     * Every change assigns a new list here instead of editing entries in place.
     */
    private var ssaiAdBreaks: List<AdBreakData> = listOf()

    /**
     * Throws on the first break that is not SSAIModified. An empty list passes.
     */
    private fun ensureAdBreakSSAIModified(adBreaks: List<AdBreakData>) {
        if (adBreaks.isEmpty()) return
        adBreaks.forEach {
            when (it) {
                is AdBreakData.SSAIModified -> Unit
                else -> throw IllegalArgumentException("SSAIAdBreakManagerImpl only accepts AdBreakData.SSAIModified!")
            }
        }
    }

    override fun clearAdBreaks() {
        ssaiAdBreaks = listOf()
    }

    // replaces the stored ad break that has the same identifier
    override fun markSsaiAdBreakAsWatched(watchedAdBreak: AdBreakData) {
        // Every stored break with an equal identifier is replaced, which includes all breaks with
        // a null identifier when the watched one has none. With no match the list is unchanged.
        ssaiAdBreaks =
            ssaiAdBreaks.map { if (it.identifier == watchedAdBreak.identifier) watchedAdBreak else it }
    }

    override fun obtainAdBreaks(): List<AdBreakData> {
        return ssaiAdBreaks
    }

    override fun onAdBreaksReceived(adBreaks: List<AdBreakData>) {
        // The check runs before assignment, so an invalid list throws and the previous list stays.
        ensureAdBreakSSAIModified(adBreaks)

        ssaiAdBreaks = adBreaks
        log(TAG) {
            "onAdBreaksReceived ssaiAdBreaks ${incomingAdBreaksStr(ssaiAdBreaks)}"
        }
    }

    companion object {
        const val TAG = "SSAIAdBreakManagerImpl"
    }
}
