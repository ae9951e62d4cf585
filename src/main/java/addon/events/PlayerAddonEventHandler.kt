package addon.events

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdQuartile
import app.advert.error.AdvertException
import app.player.errors.PlayerError

/**
 * Ad playback and ad reporting events that an addon manager passes on to the player side.
 * Every callback has an empty default body, so an implementer overrides only what it needs.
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
