package com.sky.core.player.sdk.shared

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdStreamType

class StitchedUtils {
    companion object {

        /**
         * Converts the ad breaks, sorted by start time, into SSAI modified ad breaks whose separate start time
         * is their start time minus the ad durations of all earlier ad breaks.
         */
        internal fun normaliseSSAIAdBreaksToContentTime(adBreaks: List<AdBreakData>): List<AdBreakData.SSAIModified> {
            var timelineOffsetMS = 0L
            val sortAdBreaksByStartTime = adBreaks.sortedBy { it.startTime }
            return sortAdBreaksByStartTime.map { adBreak ->
                val adBreakDuration = adBreak.ads.fold(0L) { total: Long, ad: AdData ->
                    total + ad.duration
                }

                // Breaks that are already SSAIModified keep their own separate start time and are
                // not recomputed.
                val timelineNormalised = when (adBreak) {
                    is AdBreakData.SSAIModified -> adBreak
                    is AdBreakData.Original ->
                        AdBreakData.SSAIModified(
                            identifier = adBreak.identifier,
                            ads = adBreak.ads,
                            totalDuration = adBreak.totalDuration,
                            positionWithinStream = adBreak.positionWithinStream,
                            playerType = adBreak.playerType,
                            streamType = adBreak.streamType,
                            startTime = adBreak.startTime - timelineOffsetMS,
                            eventSource = adBreak.eventSource,
                            cueDuration = adBreak.cueDuration,
                            originalStartTime = adBreak.startTime
                        )
                }

                // The offset grows only after this break is converted, so each break subtracts the
                // ads of earlier breaks only; with breaks at 0 (30000 ms of ads) and 600000, the
                // second gets a separate start time of 570000.
                timelineOffsetMS += adBreakDuration
                timelineNormalised
            }
        }

        /**
         * Converts a main content position into the stitched position by adding the ad durations of
         * every ad break that starts before it.
         * @return the stitched position in milliseconds.
         */
        fun convertMainContentToStitchedPositionInMillis(
            adBreaks: List<AdBreakData>,
            contentPositionMS: Long
        ): Long {
            var currentStreamPosition = contentPositionMS
            // True for an empty list too, so with no ad breaks the loop does nothing and the
            // content position is returned unchanged.
            val isInStream = adBreaks.all { it is AdBreakData.Original && it.streamType == AdStreamType.InStream }
            for (nonStitchedAdBreak in adBreaks) {
                if (isInStream) {
                    //  we don't have to normalise ad breaks in in-stream
                    // stop at the first ad break that is not yet reached by the current stitched position.
                    if (nonStitchedAdBreak.stitchedStartTime.let { startTime ->
                            if (startTime == 0L) currentStreamPosition < startTime else currentStreamPosition <= startTime
                        }
                    ) {
                        break
                    }
                } else {
                    // stop at the first ad break that is not yet reached by the content position.
                    if (nonStitchedAdBreak.separateStartTime.let {
                            // Compares against the unmoved content position, because separate
                            // start times already exclude earlier ad durations.
                            if (it == 0L) contentPositionMS < it else contentPositionMS <= it
                        }
                    ) {
                        break
                    }
                }

                // Sums the individual ad durations rather than the break's totalDuration, so the
                // two may differ.
                val adBreakTotalDuration = nonStitchedAdBreak.ads.fold(0L) { total: Long, ad: AdData ->
                    total + ad.duration
                }
                currentStreamPosition += adBreakTotalDuration
            }
            return currentStreamPosition
        }

        /**
         * Determines the main content position relative to the stitched position and, when the position
         * falls inside an ad, the ad and ad break playback positions.
         * It's important to note that playback time is NOT equal to duration.
         * @param out the timeline that receives the result
         * @param stitchedAds the stitched stream's ad break information
         * @param stitchedPositionInMillis the stitched position of main content + advert time
         * For example if we're 10mins into a show plus a 1min pre-roll, then this would be 660000ms.
         * @param inclusiveAdBreaks whether the start of an ad in an ad break with a stitched start time of 0
         * counts as inside that ad.
         * @return the main content position, relative to the stitched position.
         */
        fun convertStitchedToMainContentPositionMillis(
            out: StitchedTimeline = StitchedTimeline(),
            stitchedAds: List<AdBreakData>,
            stitchedPositionInMillis: Long,
            inclusiveAdBreaks: Boolean = false
        ): StitchedTimeline {

            // takeWhile assumes stitchedAds is ordered by stitched start time; the first break not
            // yet finished stops the scan, and later breaks are ignored.
            val passedAdBreaks = stitchedAds
                .takeWhile { adBreak ->
                    // Ad breaks that end before the position have been played in full.
                    adBreak.stitchedStartTime + adBreak.totalDuration < stitchedPositionInMillis
                }

            // Total ad duration that relates to the position returned.
            val totalOffset = passedAdBreaks.fold(0L) { total: Long, adBreak: AdBreakData ->
                total + adBreak.totalDuration
            }

            // Only the ad break following the passed ones can contain the position, so look for the ad
            // playing within it.
            val activeAdBreak = stitchedAds.getOrNull(index = passedAdBreaks.size)?.let { activeAdBreak ->
                return@let activeAdBreak.takeIf { activeBreak -> activeBreak.stitchedStartTime <= stitchedPositionInMillis }?.let { foundAdBreak ->
                    var adOffset = 0L
                    // Ads are walked in order, and adOffset is each ad's start relative to the
                    // break start; for example a second ad after a 15000 ms ad in a break at 60000
                    // starts at 75000.
                    foundAdBreak.ads.forEach { ad: AdData ->
                        val start = adOffset + foundAdBreak.stitchedStartTime
                        // At a pre-roll position 0 counts as inside the ad only when
                        // inclusiveAdBreaks is set; otherwise position 0 falls through to the
                        // non-ad result.
                        val validStartTime = if (foundAdBreak.stitchedStartTime == 0L) {
                            //If ad break stitched time is 0, this is a pre-roll,
                            //so the start is only inclusive when inclusiveAdBreaks is set
                            if (inclusiveAdBreaks) stitchedPositionInMillis >= start else stitchedPositionInMillis > start
                        } else {
                            //this is definitely not a pre-roll so pre-roll check of stitchedStartTime == 0 is not required here
                            stitchedPositionInMillis >= start
                        }
                        // The end is inclusive, so a position exactly on a boundary between two
                        // ads matches the earlier ad first.
                        val end = start + ad.duration
                        val validEndTime =
                            stitchedPositionInMillis <= end

                        // Are we inside the current ad's playback window?
                        if (validStartTime && validEndTime) {
                            // Save positions
                            val playerPositionMS = stitchedPositionInMillis
                            val adBreakPositionMS =
                                stitchedPositionInMillis - foundAdBreak.stitchedStartTime
                            val adPositionMS =
                                adBreakPositionMS - adOffset
                            // The content position is the position minus passed ad time and the
                            // time into this break, which equals the break's start minus earlier
                            // ad time; e.g. position 670000, break at 660000, 60000 ms passed
                            // gives 600000.
                            out.ad(playerPositionMS - (totalOffset + adBreakPositionMS), adPositionMS, adBreakPositionMS, ad, foundAdBreak)
                            // Returns at the first matching ad, so later ads in the same break are
                            // never checked.
                            return out
                        }
                        adOffset += ad.duration
                    }
                }
            }

            // Fallback best effort return if we're within the stitched position but we aren't in an ad.
            if (activeAdBreak == null) {
                val normalisedMainContentPosition = stitchedPositionInMillis - totalOffset
                out.nonAd(normalisedMainContentPosition)
            } else {
                // A break was found but no ad matched, so only the ad time of passed breaks is
                // removed from the stitched position.
                out.nonAd(stitchedPositionInMillis - totalOffset)
            }

            return out
        }

        /**
         * @return the duration without the durations of all stitched ads, never less than 0, in milliseconds.
         */
        fun getDurationWithoutStitchedAds(stitchedAds: List<AdBreakData>, durationInMilliseconds: Long): Long {
            val adBreakDuration =
                stitchedAds.fold(0L) { totalAdDuration: Long, adBreakData: AdBreakData ->
                    val breakDuration = adBreakData.ads.fold(0L) { total: Long, ad: AdData -> total + ad.duration }
                    totalAdDuration + breakDuration
                }
            // Clamped at 0 so ad durations longer than the stated duration never give a negative
            // result.
            return (durationInMilliseconds - adBreakDuration).coerceAtLeast(0L)
        }
    }
}
