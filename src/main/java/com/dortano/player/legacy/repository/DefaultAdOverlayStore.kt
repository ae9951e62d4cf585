/*
 * Keeps the latest player-level and fragment-level ad overlay states in two slots and merges their
 * views when read. Each setOverlays call replaces only the slot that matches the state's subtype,
 * so the other slot stays as it was.
 */
package com.dortano.player.legacy.repository

import app.ads.overlay.AdOverlayState
import app.ads.overlay.AdOverlayView

class DefaultAdOverlayStore : AdOverlayViewRepository {

    private var primaryOverlays = AdOverlayState.Player(playerAdOverlayViews = emptyList())
    private var secondaryOverlays = AdOverlayState.Fragment(fragmentAdOverlayViews = emptyList())

    override fun setOverlays(overlays: AdOverlayState) {
        when (overlays) {
            is AdOverlayState.Player -> primaryOverlays = overlays
            is AdOverlayState.Fragment -> secondaryOverlays = overlays
        }
    }

    override fun clear() {
        // Replaces the stored state objects with empty ones, so the instances passed to
        // setOverlays keep their lists.
        primaryOverlays = AdOverlayState.Player(playerAdOverlayViews = emptyList())
        secondaryOverlays = AdOverlayState.Fragment(fragmentAdOverlayViews = emptyList())
    }

    override fun getAdOverlayViewList(): List<AdOverlayView> {
        // Player overlay views come first, then fragment views. With nothing set, the result is
        // empty.
        return primaryOverlays.playerAdOverlayViews + secondaryOverlays.fragmentAdOverlayViews
    }
}
