package com.sky.core.player.common.ads

/**
 * Listener interface for ad quartile reached.
 *
 * @see Quartile
 *
 */

public interface AdQuartileListener {

    /**
     * Emitted when a [Quartile] has been hit.
     *
     * @param adBreak The [AdBreakData] which has pinged the [quartile].
     * @param ad The [AdData] which has reached the [quartile].
     * @param quartile The [Quartile] which has been reached.
     */
    public fun onQuartileReached(
        quartile: Quartile,
        ad: AdData,
        adBreak: AdBreakData,
    )

    /**
     * Emitted when a [Quartile] has been hit in a time counterfactual way. This means that the given [quartile] is the
     * furthest along a timeline that has been reached in this period of time. For example if a midroll is 30 seconds
     * long and the ad window moved from 9 seconds to 21 seconds in a 1 Hz call frequency then the first call would
     * cover the 25% [Quartile] and the second call would cover the 50% [Quartile] and so on..
     *
     * @param adBreak The [AdBreakData] which has pinged the [quartile].
     * @param ad The [AdData] which has reached the [quartile].
     * @param quartile The [Quartile] which has been reached.
     */
    public fun onReportQuartileReached(
        quartile: Quartile,
        ad: AdData,
        adBreak: AdBreakData,
    )

    /**
     * Emitted when a [Quartile] has been hit.
     *
     * @param companionAdBreak The [CompanionAdBreakData] which has pinged the [quartile].
     * @param companionAd The [CompanionAdData] which has reached the [quartile].
     * @param quartile The [Quartile] which has been reached.
     */
    public fun onCompanionQuartileReached(
        quartile: Quartile,
        companionAd: CompanionAdData,
        companionAdBreak: CompanionAdBreakData,
    )
}
