/*
 * Applies the configured seek rules to decide which ad breaks are forced on playback start and on
 * seek, while tracking how much content has played since the last break. As an ad listener,
 * playbackCurrentTimeChanged adds small position steps to contentPlaybackTimeSinceAd and
 * onAdBreakEnded resets it to zero, so seek decisions depend on the order in which these callbacks
 * arrive. Seek enforcement filters breaks by range, watched status and that counter, then trims
 * the result according to the enforcement strategy. Initialisation succeeds only for on-demand
 * style asset types.
 */
package com.sky.core.player.sdk.addon.adbreakpolicy

import com.sky.core.player.addon.common.AbstractAddon
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.session.SessionMetadata
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.ISessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.data.UserMetadata

import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * AdBreakPolicyAddon Implementation
 *
 * @property rules defining the behaviour of this AdBreakPolicyAddon
 * @property contentPlaybackTimeSinceAd Duration of time passed since the last ad break seen
 */
internal class AdBreakPolicyAddonImpl(
    val rules: AdBreakSeekRules
) : AdBreakPolicyAddon, AbstractAddon(), AdListener {
    /**
     * Position from the previous time update, used to measure the step to the next one; it starts
     * at 0, so the first update counts only if its position is under the threshold.
     */
    private var lastRecordedPosition: Long = 0
    var contentPlaybackTimeSinceAd: Long = 0

    companion object {
        /**
         * Steps of 2000 ms or more count as seeks: moving from 1000 to 2500 adds 1500, while
         * moving from 1000 to 4000 adds nothing.
         */
        private const val SEEK_DETECTION_THRESHOLD: Long = 2000L
    }

    override fun getEnforcedBreaksForPlaybackStart(
        startTimeMS: Long,
        adBreaks: List<AdBreakData>
    ): List<AdBreakData> =
        if (startTimeMS == 0L) {
            // A start at zero enforces only pre-rolls, whatever the rules say.
            adBreaks.filter { it.positionWithinStream?.type == AdPositionType.PreRoll }
        } else {
            // Start and break times are compared as whole seconds, so a start of 60400 ms matches
            // a mid-roll at 60000 ms.
            val lowerBound = startTimeMS.milliseconds.toInt(DurationUnit.SECONDS)

            adBreaks.filter { breakData ->
                val breakTime = breakData.startTime.milliseconds.toInt(DurationUnit.SECONDS)
                breakData.positionWithinStream?.type == AdPositionType.MidRoll && lowerBound == breakTime
            }
        }

    override fun getEnforcedBreaksForSeeking(
        seekStartMs: Long,
        seekEndMS: Long,
        adBreaks: List<AdBreakData>
    ): List<AdBreakData> {
        // True when any break has all of its ads watched; a break with no ads never counts.
        val hasSeenAtLeastOneAdBreakInFull: Boolean = when {
            adBreaks.isEmpty() -> false
            else -> adBreaks.any(::isWatchedInFull)
        }
        val filteredBreaks = adBreaks.filter {
            hasAdBreaksInRange(seekStartMs, seekEndMS, it, hasSeenAtLeastOneAdBreakInFull)
        }.toMutableList()
        val hasPreRolls = if (rules.alwaysShowPreroll) {
            filteredBreaks.any { it.positionWithinStream?.type == AdPositionType.PreRoll }
        } else {
            // Pre-rolls are only enforced on seek when the rules ask for them
            filteredBreaks.removeAll { it.positionWithinStream?.type == AdPositionType.PreRoll }
            false
        }
        val hasMidRolls = filteredBreaks.any { it.positionWithinStream?.type == AdPositionType.MidRoll }

        // Nothing is enforced for backward or zero-length seeks, or when no break qualified.
        return if (filteredBreaks.isNotEmpty() && seekStartMs < seekEndMS && adBreaks.isNotEmpty()) {
            // A single qualifying pre-roll or mid-roll is returned as is, without the strategy
            // limit being applied.
            if (filteredBreaks.size == 1 && (hasPreRolls || hasMidRolls)) {
                filteredBreaks
            } else {
                when (rules.enforcementStrategy) {
                    AdBreakSeekPolicyEnforcementStrategy.ALL -> filteredBreaks
                    // takeLast keeps the last entries in input order; if the breaks are sorted by
                    // start time, these are the ones nearest the seek end.
                    AdBreakSeekPolicyEnforcementStrategy.FURTHEST ->
                        filteredBreaks.takeLast(rules.maxAdBreaksToPlayOnSeek)

                    AdBreakSeekPolicyEnforcementStrategy.CLOSEST ->
                        filteredBreaks.take(rules.maxAdBreaksToPlayOnSeek)
                }
            }
        } else {
            emptyList()
        }
    }

    override fun playbackCurrentTimeChanged(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAIinMillis: Long
    ) {
        val seek: Long = abs(currentTimeWithoutSSAIinMillis - lastRecordedPosition)

        // Larger jumps are treated as seeks and not counted as content playback
        if (seek < SEEK_DETECTION_THRESHOLD) {
            contentPlaybackTimeSinceAd += seek
        }

        lastRecordedPosition = currentTimeWithoutSSAIinMillis
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        // Resetting here makes the threshold check in hasAdBreaksInRange measure only the content
        // played since the most recent break.
        contentPlaybackTimeSinceAd = 0
    }

    override fun name(): String = "adBreakPolicy"

    override fun shouldSkipWatchedAdBreaks(playbackType: PlaybackType): Boolean {
        // When ignoreWatchedFlag is set, watched breaks are never skipped; otherwise the playback
        // type's isVod flag decides.
        return if (rules.ignoreWatchedFlag) {
            false
        } else {
            playbackType.isVod
        }
    }

    private fun hasAdBreaksInRange(
        seekStartMs: Long,
        seekEndMS: Long,
        adBreak: AdBreakData,
        seenAtLeastOneAdBreakInFull: Boolean
    ): Boolean {
        // Example: with a threshold of 30 s, 29000 ms of content since the last break is still
        // within it.
        val isWithinPlaybackThreshold =
            contentPlaybackTimeSinceAd <= rules.contentPlaybackThreshold.seconds.inWholeMilliseconds

        // After any fully watched break, every break is suppressed until enough content has
        // played, unless the rules ignore playback time.
        if (seenAtLeastOneAdBreakInFull && !rules.ignoreContentPlaybackTime && isWithinPlaybackThreshold) {
            return false
        }

        // Both ends of the range are inclusive.
        val isAdBreakWithinSeekRange = adBreak.startTime in seekStartMs..seekEndMS

        // A break qualifies only if one of its ads is unwatched, or, when watched status is
        // ignored, if it has at least one ad; a break with no ads never qualifies.
        return isAdBreakWithinSeekRange && adBreak.ads.any {
            it.status == AdStatus.Unwatched || rules.ignoreWatchedFlag
        }
    }

    private fun isWatchedInFull(it: AdBreakData): Boolean =
        if (it.ads.isNotEmpty()) it.ads.all { ad -> ad.status == AdStatus.Watched } else false

    override fun initialiseAddon(
        sessionItem: ISessionItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean = when (sessionItem.assetType) {
        // The when must cover every PlaybackType value, so adding a new value forces a decision
        // here.
        PlaybackType.VOD, PlaybackType.Clip, PlaybackType.VerticalClip, PlaybackType.FullEventReplay -> true
        PlaybackType.Linear, PlaybackType.Preview, PlaybackType.SingleLiveEvent, PlaybackType.Download -> false
    }
}
