/*
 * Callback contract for ad playback: implementers receive break data as it arrives or changes,
 * insertion failures, lifecycle transitions of breaks and ads, position ticks, errors,
 * companion-ad progress, and reporting-side quartile events. Every method has an empty default
 * body, so an implementer overrides only the events it cares about.
 */
package ads.model3

import app.advert.error.AdvertException
import app.player.errors.PlayerError

interface AdListener {
    fun onAdBreakDataReceived(adBreaks: List<AdBreak>) { }

    fun onAdBreakDataUpdated(adBreaks: List<AdBreak>) { }

    fun onAdInsertionException(exception: AdvertException) { }

    fun onAdBreakStarted(adBreak: AdBreak) { }

    fun onAdBreakEnded(adBreak: AdBreak) { }

    fun onAdStarted(adData: Ad, adBreak: AdBreak) { }

    fun onAdEnded(adData: Ad, adBreak: AdBreak) { }

    fun onAdSkipped(adData: Ad, adBreak: AdBreak) { }

    fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak) { }

    /**
     * adData is nullable, so an error can be reported against a break without naming a specific
     * ad.
     */
    fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) { }

    fun onCompanionAdStarted(adData: CompanionAdData, adBreak: CompanionAdBreakData) { }

    fun onCompanionAdEnded(adData: CompanionAdData, adBreak: CompanionAdBreakData) { }

    fun onCompanionAdBreakCurrentTimeChanged(companionAdPosition: Long,
                                             companionAdBreakPosition: Long,
                                             companionAdData: CompanionAdData,
                                             companionAdBreakData: CompanionAdBreakData) { }

    fun onReportAdBreakStarted(adBreak: AdBreak) { }

    fun onReportAdStarted(adData: Ad, adBreak: AdBreak) { }

    fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) { }

    fun onReportCompanionAdQuartileReached(quartile: AdQuartile, adData: CompanionAdData, adBreak: CompanionAdBreakData) { }

    /**
     * The default empty list declares no overlay views over the ad.
     */
    fun provideAdvertisingOverlayViews(): List<FriendlyObstructionView> { return emptyList() }
}
