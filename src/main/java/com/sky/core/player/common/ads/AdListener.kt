package com.sky.core.player.common.ads

import com.sky.core.player.common.error.AdInsertionException
import com.sky.core.player.sdk.exception.PlayerError

/**
 * Listener interface for ad related events.
 *
 */
public interface AdListener {

    /**
     * Called when a new [AdBreak] is started.
     *
     * @param adBreak The [AdBreak] that started.
     */
    public fun onAdBreakStarted(adBreak: AdBreakData)

    /**
     * Called when a counterfactual [type] [AdBreak] has started, for example if we are advertising behind a midroll.
     *
     * @param adBreak The [AdBreak] that has been seen.
     */
    public fun onReportAdBreakStarted(adBreak: AdBreakData)

    /**
     * Called when a new [Ad] is started.
     *
     * @param ad The [Ad] that just started.
     */
    public fun onAdStarted(ad: AdData, adBreak: AdBreakData)

    /**
     * Called when a counterfactual [Ad] has started, for example if we are advertising behind a midroll.
     *
     * @param adBreak The [AdBreak] the [Ad] is contained in.
     * @param ad The [Ad] that has been seen.
     */
    public fun onReportAdStarted(ad: AdData, adBreak: AdBreakData)

    /**
     * Called when the simulation is behind an [Ad] and a [Quartile] is reached.
     *
     * @param quartile The maximal [Quartile] that has been met since the last call.
     * @param ad The [Ad] that reached the [Quartile].
     * @param adBreak The [AdBreak] the [Ad] is contained in.
     */
    public fun onReportAdQuartileReached(
        quartile: Quartile,
        ad: AdData,
        adBreak: AdBreakData,
    )

    /**
     * Called when an [AdBreak] is finished.
     *
     * @param adBreak The [AdBreak] that finished.
     */
    public fun onAdBreakEnded(adBreak: AdBreakData)

    /**
     * Called when an ad is ended.
     *
     * @param adBreak The [AdBreak] the ad is ended within.
     * @param ad The ad which has ended seen.
     */
    public fun onAdEnded(ad: AdData, adBreak: AdBreakData)

    /**
     * Called when AdBreak data is first received.
     *
     * @param adBreaks The List of [AdBreak] received.
     */
    public fun onAdBreakDataReceived(adBreaks: List<AdBreakData>)

    /**
     * Centralised [AdInsertionException] handler. Used to report on any crashes in regulated code.
     *
     * @param exception The exception that has occurred.
     */
    public fun onAdInsertionException(exception: AdInsertionException)

    /**
     * Called when an ad error occurs.
     *
     * @param adBreak The [AdBreak] containing the ad, which has the error.
     * @param ad Ad containing the error.
     * @param error The [PlayerError] relating to the error.
     */
    public fun onAdError(
        error: PlayerError,
        ad: AdData,
        adBreak: AdBreakData,
    )

    /**
     * Called in the event that an ad is skipped.
     *
     * @param adBreak The [AdBreak] containing the skipped ad.
     * @param ad The ad that was skipped.
     */
    public fun onAdSkipped(ad: AdData, adBreak: AdBreakData)

    /**
     * Reports playback progress within the current ad. Both values are in milliseconds, and the
     * current time is measured against the total duration of that ad.
     */
    public fun onAdPositionUpdate(currentTimeInMilliseconds: Long, totalTimeInMilliseconds: Long, ad: AdData, adBreak: AdBreakData)

    /**
     * Called when a companion ad starts. It is the companion counterpart of onAdStarted and
     * receives the companion ad together with the companion ad break that contains it.
     */
    public fun onCompanionAdStarted(companionAd: CompanionAdData, companionAdBreak: CompanionAdBreakData)

    /**
     * Called when a companion ad reaches a quartile. It mirrors onReportAdQuartileReached, taking
     * the companion ad and its companion ad break in place of the main ad types.
     */
    public fun onReportCompanionAdQuartileReached(quartile: Quartile, companionAd: CompanionAdData, companionAdBreak: CompanionAdBreakData)

    /**
     * Called when a companion ad ends. It is the companion counterpart of onAdEnded and receives
     * the companion ad that ended along with its containing companion ad break.
     */
    public fun onCompanionAdEnded(companionAd: CompanionAdData, companionAdBreak: CompanionAdBreakData)

    /**
     * Reports the current time window for a companion ad break. Both start and end are in
     * milliseconds, with the affected companion ad and its companion ad break.
     */
    public fun onCompanionAdBreakCurrentTimeChanged(
        startTimeInMilliseconds: Long,
        endTimeInMilliseconds: Long,
        companionAd: CompanionAdData,
        companionAdBreak: CompanionAdBreakData,
    )
}
