/*
 * Maps times between content and a stream with ad breaks stitched in. adjustForAdBreaks moves a
 * content time forward past the ads of each earlier break. seekWithinAdBreaks works the other way:
 * it writes into a shared StitchedTimeline whether a stitched position lies in an ad and which
 * content time it matches. Both walk the breaks in list order and stop at the first break not yet
 * passed, so the list must be sorted by position.
 */
package com.sky.core.player.sdk.shared.utils

import com.sky.core.player.common.ads.AdBreakData
import com.sky.core.player.common.ads.AdStreamType

internal class StitchedUtils {
    companion object {

        /**
         * For example, time 100 with breaks at 50 (30 ms of ads) and 200 gives 130: the first
         * break is passed and the loop stops at the second.
         */
        fun adjustForAdBreaks(time: Long, list: List<AdBreakData>): Long =
            list.all { it is AdBreakData.Original && it.streamType == AdStreamType.InStream }
                .let { allInstream ->
                    var adjustedTime = time
                    for (adBreak in list) {
                        if (allInstream) {
                            // When all breaks are in-stream Original ones, the running stitched
                            // time is compared with startTime; otherwise the unadjusted time is
                            // compared with contentStartTime. A break at 0 is always crossed, so
                            // time 0 moves past a pre-roll; a later break at exactly the time is
                            // not crossed.
                            if (if (adBreak.startTime == 0L) adjustedTime < adBreak.startTime else adjustedTime <= adBreak.startTime) break
                        } else {
                            if (if (adBreak.contentStartTime == 0L) time < adBreak.contentStartTime else time <= adBreak.contentStartTime) break
                        }

                        // Each break before the position pushes it back by the length of its ads
                        adjustedTime += adBreak.ads.fold(0L) { acc2, ad -> acc2 + ad.duration }
                    }
                    adjustedTime
                }

        @Suppress("ComplexCondition")
        fun seekWithinAdBreaks(
            timeline: StitchedTimeline,
            adBreaks: List<AdBreakData>, seekPosition: Long, seekingToEndOfAdverts: Boolean,
        ) {
            val advert = timeline.currentAdvert
            // These are the breaks that end strictly before the position; their total length is
            // removed from the content offset below.
            val adBreakSnapshot = adBreaks.takeWhile {
                (it.startTime + it.totalDuration) < seekPosition
            }
            val totalAdBreakTimeDuration = adBreakSnapshot.fold(0L) { adBreakAccumulator, adBreakData ->
                adBreakAccumulator + adBreakData.totalDuration
            }

            // Only the first break not fully passed can hold the position, and only if it has
            // already started.
            val targetAdBreak = adBreaks
                .getOrNull(adBreakSnapshot.size)
                ?.takeIf { it.startTime <= seekPosition }
            targetAdBreak?.also {
                // The accumulator is each ad's start offset within the break; a match returns from
                // the whole function.
                it.ads.fold(0L) { adTimeFuture, ad ->
                    val adWithinAdjustedBreakStartFuture = it.startTime + adTimeFuture
                    val adWithinAdjustedBreakEndFuture = adWithinAdjustedBreakStartFuture + ad.duration
                    val adOffsetWithinContentFuture = adTimeFuture.plus(ad.duration)
                    // At a break starting at 0, a position exactly at an ad's start counts only
                    // when seekingToEndOfAdverts is set.
                    val fetchBuffer = if (it.startTime == 0L) {
                        // Break at the very start of the stream
                        if (seekingToEndOfAdverts) {
                            seekPosition >= adWithinAdjustedBreakStartFuture
                        } else {
                            seekPosition > adWithinAdjustedBreakStartFuture
                        }
                    } else {
                        seekPosition >= adWithinAdjustedBreakStartFuture
                    }

                    // An ad's end is inclusive, so a position on the boundary between two ads
                    // resolves to the earlier ad.
                    val isWithinAdBreak = fetchBuffer && seekPosition <= adWithinAdjustedBreakEndFuture
                    if (isWithinAdBreak) {
                        val adjustedContentOffset = seekPosition - it.startTime
                        // For example, with a break at 1000 holding ads of 300 and 200, earlier
                        // breaks totalling 500, and a seek to 1400, the result is content offset
                        // 500, offset within the ad 100 and offset within the break 400.
                        timeline.contentOffset = seekPosition - (totalAdBreakTimeDuration + adjustedContentOffset)
                        timeline.inAdvert = true
                        advert.offsetWithinAd = adjustedContentOffset - adTimeFuture
                        advert.offsetWithinAdBreak = adjustedContentOffset
                        advert.ad = ad
                        advert.adBreak = it
                        return
                    }
                    adOffsetWithinContentFuture
                }
            }

            // Reached only when no ad holds the position; the advert record goes back to the
            // shared defaults.
            timeline.contentOffset = 0L
            timeline.inAdvert = false
            advert.offsetWithinAd = 0L
            advert.offsetWithinAdBreak = 0L
            advert.ad = defaultAd
            advert.adBreak = defaultAdBreak
            // Outside any ad, including inside a break's range but past its ads, the skipped ad time
            // is removed.
            timeline.contentOffset = seekPosition - totalAdBreakTimeDuration
        }
    }
}
