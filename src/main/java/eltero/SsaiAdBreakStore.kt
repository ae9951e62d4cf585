/*
 * Holds the current list of server-side inserted ad breaks for an ad break manager. setAdBreaks
 * replaces the list whole, onAdBreakWatched swaps in updated entries, and resetAdBreaks clears it.
 * Each non-empty list passed to setAdBreaks must contain only SSAIModified breaks.
 */
package eltero

import ads.model3.AdBreak
import logging.Logger2
import logging.logTag
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManager
import com.sky.core.player.sdk.util.replaceMatching

class SsaiAdBreakStore : SSAIAdBreakManager {

    private var ssaiAdBreaks: List<AdBreak> = emptyList()

    override fun setAdBreaks(adBreaks: List<AdBreak>) {
        // Validation runs before the assignment, so a rejected list throws and leaves the previous
        // breaks in place.
        requireSsaiModified(adBreaks)

        ssaiAdBreaks = adBreaks

        Logger2.d(logTag(), "onAdBreaksReceived ssaiAdBreaks ${describeAdBreaks(ssaiAdBreaks)}")
    }

    override fun onAdBreakWatched(watchedAdBreak: AdBreak) {
        // Entries with the same identifier as the watched break are replaced by it; what happens
        // when none match depends on replaceMatching.
        ssaiAdBreaks = ssaiAdBreaks.replaceMatching(watchedAdBreak) { adBreakData ->
            adBreakData.identifier == watchedAdBreak.identifier
        }
    }

    override val adBreaks: List<AdBreak> get() = ssaiAdBreaks

    override fun resetAdBreaks() {
        ssaiAdBreaks = emptyList()
    }

    private fun requireSsaiModified(adBreaks: List<AdBreak>) {
        // An empty list skips the check and is stored, which clears the breaks.
        if (adBreaks.isNullOrEmpty()) return

        require(adBreaks.all { it is AdBreak.SSAIModified }) {
            "${this::class.java.simpleName} only accepts AdBreakData.SSAIModified!"
        }
    }

}
