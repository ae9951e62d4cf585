package com.dortano.player.legacy.repository

import app.ads.overlay.AdOverlayState
import app.ads.overlay.AdOverlayView

class DefaultAdOverlayStore : AdOverlayViewRepository {

    /**
     * Both groups start empty, so the combined list exists before any set.
     */
    private var primaryOverlays = AdOverlayState.PlayerState2(playerAdOverlayViews = emptyList())
    private var secondaryOverlays = AdOverlayState.FragmentState(fragmentAdOverlayViews = emptyList())

    override fun setOverlays(overlays: AdOverlayState) {
        when (overlays) {
            is AdOverlayState.PlayerState2 -> primaryOverlays = overlays
            is AdOverlayState.FragmentState -> secondaryOverlays = overlays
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
