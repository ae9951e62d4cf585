package eltero

import ads.model3.AdBreak
import ads.model3.Ad
import app.ads.ElteRoSetUpData

/**
 * Tracks which live preroll ad is playing and rebuilds setup data after an ad error.
 */
interface ElteRoAdManager :
    AdBreakRepository {
    val isEnabled: Boolean
    fun disable()
    fun hasUrl(url: String): Boolean

    // Produces the setup data; after an ad error it holds the remaining ad breaks and the errored ad
    fun getSetUpData(): ElteRoSetUpData

    /**
     * Null unless both a current break and a current ad are selected.
     */
    val currentAdBreakAndAd: Pair<AdBreak, Ad>?

    fun selectAdBreakAndAd(adBreakAndAdIds: Pair<String, String>?): Pair<AdBreak, Ad>?

    fun reportAdError()

    // Produces the ad position when in an ad break, otherwise returns `null`
    fun getAdPosition(playerPosition: Long): ElteRoAdPosition?
}
