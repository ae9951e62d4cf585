/*
 * Stores ad overlay state, clears it, and returns the overlay views as one list.
 */
package com.dortano.player.legacy.repository

import app.ads.overlay.AdOverlayState
import app.ads.overlay.AdOverlayView

interface AdOverlayViewRepository {

    fun setOverlays(overlays: AdOverlayState)

    fun clear()

    fun getAdOverlayViewList(): List<AdOverlayView>
}
