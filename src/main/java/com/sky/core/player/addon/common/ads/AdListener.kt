package com.sky.core.player.addon.common.ads

import app.player.errors.PlayerError
import com.sky.core.player.addon.common.error.AdInsertionException

/**
 * Every method except provideAdvertisingOverlayViews has an empty default body, so implementers
 * override only the events they need.
 */
public interface AdListener {

    /**
     * This callback is called when an ad break has started.
     *
     * @param adBreak                AdBreakData object
     */
    public fun onAdBreakStarted(adBreak: AdBreakData) {}

    /**
     * This callback is called when an ad break has ended.
     *
     * @param adBreak                AdBreakData object
     */
    public fun onAdBreakEnded(adBreak: AdBreakData) {}

    /**
     * This callback is called when ad break data has been received.
     *
     * @param adBreaks   List of AdBreakData objects
     */
    public fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {}

    /**
     * This callback is called when ad break data has been updated.
     *
     * @param adBreaks   List of AdBreakData objects
     */
    public fun onAdBreakDataUpdated(adBreaks: List<AdBreakData>) {}

    /**
     * This callback is called when an ad is started.
     *
     * @param adData                AdData object
     * @param adBreak               AdBreakData object
     */
    public fun onAdStarted(adData: AdData, adBreak: AdBreakData) {}

    /**
     * This callback is called when an ad is ended.
     *
     * @param adData      AdData object
     * @param adBreak     AdBreakData object
     */
    public fun onAdEnded(adData: AdData, adBreak: AdBreakData) {}

    /**
     * This callback is called when an ad error has occurred.
     *
     * @param error       The [PlayerError] that occurred
     * @param adData      AdData object, if any
     * @param adBreak     AdBreakData object
     */
    public fun onAdError(error: PlayerError, adData: AdData?, adBreak: AdBreakData) {}

    /**
     * This callback is called when an ad has been skipped.
     *
     * @param adData       AdData object for skipped ad
     * @param adBreak     AdBreakData object for an active ad break
     */
    public fun onAdSkipped(adData: AdData, adBreak: AdBreakData) { }

    /**
     * This callback is called when an exception has occurred.
     *
     * @param exception      [com.sky.core.player.addon.common.error.AdInsertionException]
     *
     * @return none
     */
    public fun onAdInsertionException(exception: AdInsertionException) {}

    /**
     * This callback is called when the ad position has changed.
     *
     * @param adPosition       Current ad playback position
     * @param adBreakPosition  Current ad break playback position
     * @param adData    AdData object for active ad
     * @param adBreak    AdBreakData object for active ad break
     */
    public fun onAdPositionUpdate(adPosition: Long, adBreakPosition: Long, adData: AdData, adBreak: AdBreakData) {}

    /**
     * Requests an ad tracking event is fired when an ad is started.
     *
     * @param adData        AdData object
     * @param adBreak       AdBreakData object
     */
    public fun onReportAdStarted(adData: AdData, adBreak: AdBreakData) {}

    /**
     * Requests an ad break tracking event is fired when an ad break is started.
     *
     * @param adBreak    AdBreakData object
     */
    public fun onReportAdBreakStarted(adBreak: AdBreakData) {}

    /**
     * Requests an ad tracking event is fired based on the current quartile
     * progress of an ad.
     *
     * @param quartile      Set by the player based on position reporting
     * @param adData        AdData object
     * @param adBreak       AdBreakData object
     */
    public fun onReportAdQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData) {}

    /**
     * Companion ads only: requests an companion ad tracking event is fired based on the current quartile
     * progress of an ad.
     *
     * @param quartile      Set by the player based on position reporting
     * @param adData        CompanionAdData object
     * @param adBreak       CompanionAdBreakData object
     *
     * @return none
     */
    public fun onReportCompanionAdQuartileReached(
        quartile: Quartile,
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData
    ) {}

    /**
     * Companion ads only:  This callback is called when an ad is started.
     *
     * @param adData       CompanionAdData object
     * @param adBreak     CompanionAdBreakData object
     *
     * @return none
     */
    public fun onCompanionAdStarted(adData: CompanionAdData, adBreak: CompanionAdBreakData) {}

    /**
     * Companion ads only:  This callback is called when an ad is ended.
     *
     * @param adData       CompanionAdData object
     * @param adBreak     CompanionAdBreakData object
     *
     * @return none
     */
    public fun onCompanionAdEnded(adData: CompanionAdData, adBreak: CompanionAdBreakData) {}

    /**
     * Companion ads only:  This callback is called when the companion ad playback time changes.
     *
     * @param companionAdPosition       Current time within the companion ad
     * @param companionAdBreakPosition  Current time within the companion ad break
     * @param companionAdData       CompanionAdData object
     * @param companionAdBreakData     CompanionAdBreakData object
     *
     * @return none
     */
    public fun onCompanionAdBreakCurrentTimeChanged(
        companionAdPosition: Long,
        companionAdBreakPosition: Long,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ) {}

    /**
     * This callback provides the listener with a List of [FriendlyObstructionView].
     *
     * @return List<FriendlyObstructionView> Optional Views that can be included as friendly obstructions
     */
    public fun provideAdvertisingOverlayViews(): List<FriendlyObstructionView> = emptyList()
}
