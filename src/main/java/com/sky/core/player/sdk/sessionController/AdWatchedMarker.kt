/*
 * Marks an ad as watched by setting its status in place, either when invoked as a function or
 * through the direct call.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdStatus

internal object AdWatchedMarker : (AdData) -> Unit {

    override fun invoke(ad: AdData) {
        markWatched(ad)
    }

    fun markWatched(ad: AdData) {
        // Mutates the passed ad itself, and nothing is returned.
        ad.status = AdStatus.Watched
    }
}
