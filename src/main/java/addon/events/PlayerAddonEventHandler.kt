package addon.events

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdQuartile
import app.advert.error.AdvertException
import app.player.errors.PlayerError

/**
 * The ad events the player hands to the addon manager's delegate: breaks and ads starting, ending
 * and failing, and the reporting milestones (break and ad starts, quartiles) the addons track.
 * Every callback does nothing unless overridden.
 */
interface PlayerAddonEventHandler {
    fun onAdBreakStarted(adBreak: AdBreak) {}
    fun onAdBreakEnded(adBreak: AdBreak) {}
    fun onAdStarted(adData: Ad, adBreak: AdBreak) {}
    fun onAdEnded(adData: Ad, adBreak: AdBreak) {}
    fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {}
    fun onAdInsertionException(exception: AdvertException) {}
    fun onReportAdBreakStarted(adBreak: AdBreak) {}
    fun onReportAdStarted(adData: Ad, adBreak: AdBreak) {}
    fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {}
}
