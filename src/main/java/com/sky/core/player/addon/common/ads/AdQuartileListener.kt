package com.sky.core.player.addon.common.ads

/**
 * Unlike the other methods, onQuartileReached has no default body and must be implemented; its ad
 * and break may be null, while the report and companion variants always receive non-null data.
 */
public interface AdQuartileListener {

    /**
     * This callback is called when an ad tracking event is fired based on the current quartile
     * progress of an ad.
     *
     * @param quartile      Set by the player based on position reporting
     * @param adData        AdData object
     * @param adBreak       AdBreakData object
     *
     * @return none
     */
    public fun onQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData)

    /**
     * Requests an ad tracking event is fired based on the current quartile
     * progress of an ad.
     *
     * @param quartile      Set by the player based on position reporting
     * @param adData        AdData object
     * @param adBreak       AdBreakData object
     *
     * @return none
     */
    public fun onReportQuartileReached(quartile: Quartile, adData: AdData, adBreak: AdBreakData) {}

    /**
     * Companion ads only: Callback that is called when an ad tracking event is fired based on the current quartile
     * progress of an ad.
     *
     * @param quartile      Set by the player based on position reporting
     * @param companionAdData        CompanionAdData object
     * @param companionAdBreakData       CompanionAdBreakData object
     *
     * @return none
     */
    public fun onCompanionQuartileReached(
        quartile: Quartile,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData
    ) {}
}
