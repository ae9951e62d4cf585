package com.dortano.player.ui.hud.sle

import ads.model2.AdBreakEvent
import app.torvivik.TorviVikVisibilityState
import com.dortano.player.model.sessionitem.HudMetadata

internal class SleAdAvailabilityCombiner {

    // Visible only while the rail is hidden but available, showing is allowed and no ad break is starting.
    suspend fun evaluate(
        shouldShowBinge: Boolean,
        sle: HudMetadata.Sle,
        adBreak: AdBreakEvent,
        torviVik: TorviVikVisibilityState,
    ): Pair<Boolean, String> {
        // All four conditions must hold, so any ad break start hides the SLE even when the rail is
        // available.
        val isSLEVisible = !torviVik.isTorviVikVisible &&
                torviVik.isTorviVikAvailableToShow &&
                shouldShowBinge && !adBreak.isAdBreakStart
        // The content ID is paired regardless of visibility, so callers get it even when the
        // result is false.
        return isSLEVisible to sle.contentId()
    }

}
