package ads3

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.FriendlyObstruction
import app.advert.error.AdvertException
import app.player.errors.PlayerError

/**
 * Any component that wants to be made aware of Ad Insertion events should implement this listener
 */

@Suppress("EmptyFunctionBlock")
interface AdInsertionListener {

    /**
     * Called when data for new ad breaks is received
     */
    @Deprecated("Deprecated")
    fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {}

    /**
     * Called when data for existing ad breaks is updated
     */
    fun onAdBreakDataUpdated(adBreaks: List<AdBreak>) {}

    /**
     * Every callback does nothing by default, so implementers override only the events they need.
     */
    fun onAdBreakStarted(adBreak: AdBreak) {}

    fun onAdStarted(adData: Ad, adBreak: AdBreak) {}

    fun onAdPositionUpdate(adPosition: Long, adBreakPosition: Long, adData: Ad, adBreak: AdBreak) {}

    fun onAdBreakEnded(adBreak: AdBreak) {}

    fun onAdEnded(adData: Ad, adBreak: AdBreak) {}

    fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {}

    /**
     * Separate from onAdError, which carries a PlayerError and a break.
     */
    fun onAdInsertionException(exception: AdvertException) {}

    /**
     * Override to provide any [FriendlyObstruction] views.
     */
    fun provideAdvertisingOverlayViews(): List<FriendlyObstruction> {
        // By default no overlay views are reported as friendly obstructions.
        return listOf()
    }
}
