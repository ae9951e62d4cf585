package com.dortano.player.legacy.repository

import app.ads.overlay.AdOverlayState
import app.ads.overlay.AdOverlayView

class DefaultAdOverlayStore : AdOverlayViewRepository {

    /**
     * Both groups start empty, so the combined list exists before any set.
     */
    private var primaryOverlays = AdOverlayState.Player(playerAdOverlayViews = emptyList())
    private var secondaryOverlays = AdOverlayState.Fragment(fragmentAdOverlayViews = emptyList())

    override fun setOverlays(overlays: AdOverlayState) {
        when (overlays) {
            is AdOverlayState.Player -> primaryOverlays = overlays
            is AdOverlayState.Fragment -> secondaryOverlays = overlays
        }
    }

    override fun clear() {
        // Empties the lists inside the stored state objects, so the exact instances passed to
        // setOverlays are emptied as well.
        primaryOverlays.playerAdOverlayViews = emptyList()
        secondaryOverlays.fragmentAdOverlayViews = emptyList()
    }

    override fun getAdOverlayViewList(): List<AdOverlayView> {
        // Player overlays come first, then fragment overlays.
        return primaryOverlays.playerAdOverlayViews + secondaryOverlays.fragmentAdOverlayViews
    }
}
