/*
 * Decides which ad breaks must play when VOD-like playback starts or the user seeks, according to
 * the seek rules. updatePlaybackTime accumulates content time played and onAdBreakEnded resets it,
 * so the threshold check measures content watched since the last finished break. Seeking first
 * keeps breaks inside the seek range, then applies the preroll rule, then trims the result by
 * enforcement strategy and maxAdBreaksToPlayOnSeek.
 */
package adbreak.policy

import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.AdStatus as AdPlaybackStatus
import com.sky.core.player.addon.common.ads.AdPositionType
import addon.ads.NoOpAddon
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.session.SessionMetadata
import com.sky.core.player.sdk.common.ovp.PlaybackType
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class SeekAdBreakPolicy(private val rules: AdBreakSeekRules) :
    NoOpAddon(),
    AdBreakPolicy,
    AdListener {

    companion object

    /**
     * Content milliseconds counted since the last ad break ended; compared against
     * contentPlaybackThreshold when seeking.
     */
    private var playbackElapsedMs: Long = 0L
    /**
     * Last reported position without SSAI, used to measure the step between successive updates.
     */
    private var lastPlaybackTimeMs: Long = 0L

    private fun isPreRoll(adBreak: AdBreak) =
        adBreak.positionWithinStream?.type == AdPositionType.PreRoll

    private fun isEligibleForSeek(
        seekStartMs: Long,
        seekEndMS: Long,
        adBreak: AdBreak,
        seenAtLeastOneAdBreakInFull: Boolean,
    ): Boolean {
        // The threshold only blocks breaks once some break was watched in full and the rules do
        // not ignore playback time. Example: threshold 300 gives 300000 ms, so with 120000 ms
        // elapsed every break is ineligible.
        val shouldRespectPlaybackThreshold = seenAtLeastOneAdBreakInFull && !rules.ignoreContentPlaybackTime
        val withinThreshold =
            playbackElapsedMs <= rules.contentPlaybackThreshold.toDuration(DurationUnit.SECONDS).inWholeMilliseconds

        if (shouldRespectPlaybackThreshold && withinThreshold) return false

        // Inclusive range: a break starting exactly at either seek end counts.
        val breakInSeekRange = adBreak.startTime in seekStartMs..seekEndMS
        // With ignoreWatchedFlag true any break with at least one ad passes; a break with no ads
        // never passes.
        val hasUnwatchedAds = adBreak.ads.any {
            it.status == AdPlaybackStatus.Unwatched || rules.ignoreWatchedFlag
        }

        return breakInSeekRange && hasUnwatchedAds
    }

    /**
     * A break with no ads does not count as watched in full.
     */
    private fun allBreakAdsWatched(adBreak: AdBreak) =
        adBreak.ads.isNotEmpty() && adBreak.ads.all { it.status == AdPlaybackStatus.Watched }

    // Enable addon for all VOD-like playback types

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean {
        val playbackType = sessionItem.playbackType
        return when (playbackType) {
            PlaybackType.Linear,
            PlaybackType.Download,
            PlaybackType.Preview,
            PlaybackType.SingleLiveEvent -> false

            PlaybackType.VOD,
            PlaybackType.Clip,
            PlaybackType.VerticalClip,
            PlaybackType.FullEventReplay -> true

        }

    }


    override fun getEnforcedBreaksForPlaybackStart(startTimeMS: Long, adBreaks: List<AdBreak>): List<AdBreak> {
        // A start at exactly 0 enforces prerolls; otherwise only midrolls whose start matches in
        // whole seconds, so 65400 ms and 65999 ms both match a start of 65000 ms.
        return when (startTimeMS) {
            0L -> adBreaks.filter { it.positionWithinStream?.type == AdPositionType.PreRoll }
            else -> adBreaks.filter {
                it.startTime.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds ==
                    startTimeMS.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds &&
                    it.positionWithinStream?.type == AdPositionType.MidRoll
            }
        }
    }

    override fun getEnforcedBreaksForSeeking(
        seekStartMs: Long,
        seekEndMS: Long,
        adBreaks: List<AdBreak>,
    ): List<AdBreak> {
        // Checked over all breaks, not only those in the seek range.
        val seenAtLeastOneAdBreakInFull = adBreaks.any { allBreakAdsWatched(it) }

        val eligibleBreaks = adBreaks
            .filter { isEligibleForSeek(seekStartMs, seekEndMS, it, seenAtLeastOneAdBreakInFull) }
            .toMutableList()

        var showPrerollInSingleBreaks = false
        // When prerolls are always shown, keep them and note whether one is eligible
        if (rules.alwaysShowPreroll) {
            showPrerollInSingleBreaks = eligibleBreaks.isNotEmpty() &&
                eligibleBreaks.any { isPreRoll(it) }
        } else {
            // remove prerolls from the enforcement list
            eligibleBreaks.removeAll { isPreRoll(it) }
        }

        // Whether any eligible break is a midroll
        val singleMidrollBreak = eligibleBreaks.isNotEmpty() && eligibleBreaks.any {
            it.positionWithinStream?.type == AdPositionType.MidRoll
        }


        // if we have any seek breaks and we are seeking
        if (
            eligibleBreaks.isNotEmpty() &&
            seekStartMs < seekEndMS &&
            adBreaks.isNotEmpty()
        ) {
            // A single midroll or preroll break is returned as is
            if (eligibleBreaks.size == 1 && (singleMidrollBreak || showPrerollInSingleBreaks)) {


                // A lone eligible midroll or preroll skips strategy trimming; prerolls only reach
                // here when alwaysShowPreroll is true.
                return eligibleBreaks
            }

            // Trims in adBreaks order. Example: eligible [A, B, C] with maximum 1 gives [A] for
            // FURTHEST and [C] for CLOSEST.
            when (rules.enforcementStrategy) {
                EnforcementStrategy.FURTHEST -> return eligibleBreaks.take(rules.maxAdBreaksToPlayOnSeek)
                EnforcementStrategy.CLOSEST -> return eligibleBreaks.takeLast(rules.maxAdBreaksToPlayOnSeek)
                EnforcementStrategy.ALL -> return eligibleBreaks
            }
        }

        // Reached for backward or zero-length seeks and when nothing is eligible.
        return emptyList()
    }


    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        // Accumulate content time elapsed; jumps of 2 seconds or more are not counted
        val timeSinceLastCall = abs(currentTimeWithoutSSAIinMillis - lastPlaybackTimeMs)
        // Example: last 10000, now 10500 adds 500; now 60000 adds nothing, yet the new position is
        // stored so the next step is measured from it. abs lets small backward steps count too.
        if (timeSinceLastCall < 2000) {
            playbackElapsedMs += timeSinceLastCall
        }
        lastPlaybackTimeMs = currentTimeWithoutSSAIinMillis

    }

    override fun name(): String = "adBreakPolicy"

    override fun onAdBreakEnded(adBreak: AdBreak) {
        // Restarts the count so the threshold applies anew after each break.
        playbackElapsedMs = 0
    }

    /**
     * True only when watched status is respected and the type reports isVod.
     */
    override fun shouldSkipWatchedAdBreaks(playbackType: PlaybackType): Boolean =
        !rules.ignoreWatchedFlag && playbackType.isVod
}
