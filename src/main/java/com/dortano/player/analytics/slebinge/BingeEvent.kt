package com.dortano.player.analytics.slebinge

import com.dortano.analytics.api.AnalyticsEvent

/**
 * SLE-Binge domain analytic events
 *
 * Each of the event represents analytics needed for SLE-Binge component
 */
sealed class BingeEvent : AnalyticsEvent {
    /**
     * Every Binge event carries the timer value, the Binge item and the playing item, so a
     * listener can read all three from the sealed base type without checking which subclass it
     * received.
     */
    abstract val currentTimerValue: Int
    abstract val bingeItemAssetInfo: BingeItemAssetInfo
    /**
     * The four subclasses differ only by type, so the event kind is given by which subclass is
     * sent, not by a field.
     */
    abstract val playingAssetInfo: PlayingAssetInfo

    /**
     * Represents analytics for a tile click.
     */
    data class TileClicked(
        override val currentTimerValue: Int,
        override val bingeItemAssetInfo: BingeItemAssetInfo,
        override val playingAssetInfo: PlayingAssetInfo,
    ) : BingeEvent()

    /**
     * Represents analytics for an expired countdown.
     */
    data class CountdownExpired(
        override val currentTimerValue: Int,
        override val bingeItemAssetInfo: BingeItemAssetInfo,
        override val playingAssetInfo: PlayingAssetInfo,
    ) : BingeEvent()

    /**
     * Represents analytics for the rail appearing.
     */
    data class RailAppeared(
        override val currentTimerValue: Int,
        override val bingeItemAssetInfo: BingeItemAssetInfo,
        override val playingAssetInfo: PlayingAssetInfo,
    ) : BingeEvent()

    /**
     * Represents analytics for the rail being canceled.
     */
    data class RailCanceled(
        override val currentTimerValue: Int,
        override val bingeItemAssetInfo: BingeItemAssetInfo,
        override val playingAssetInfo: PlayingAssetInfo,
    ) : BingeEvent()
}
