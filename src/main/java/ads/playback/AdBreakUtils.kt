/*
 * Converts positions between main content time and stitched time, where ad breaks sit inside one
 * stream, using lists of AdBreak in start order. contentToStitchedPosition adds the ad time of
 * each break at or before a content position. applyStitchedPosition does the reverse and writes
 * main content time, plus the ad and offsets when inside an ad, into a reusable PlaybackPosition.
 * getContentDuration subtracts all ad time from a stream length. getAdBreakPositions sorts breaks
 * and shifts each start back by the ad time before it.
 */
package ads.playback

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.isAllInStream
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AdBreakUtils {
    companion object AdBreakCalculator {
        /**
         * Converts a main content playback time offset to a composite stitched playback time offset, given a list of [AdBreak] objects.
         *
         * @param contentPositionMS Main content playback time to convert, in milliseconds.
         * @param adBreaks List of [AdBreak] instances describing the ad breaks.
         */
        internal fun contentToStitchedPosition(
            adBreaks: List<AdBreak>,
            contentPositionMS: Long,
        ): Long {
            // walk keeps the untouched content position for the effectiveStartTime checks, while
            // positionMS grows as each break's ad time is added and is compared against
            // stitchedStartTime.
            val walk = contentPositionMS
            var positionMS = contentPositionMS
            val stitchedInStream = adBreaks.isAllInStream
            // The list is not sorted here, so the loop ends at the first break in list order that
            // starts after the position.
            adBreaks.forEach { adBreak ->
                if (stitchedInStream) {
                    // A break at zero returns early only for a negative position, so a pre-roll's
                    // ads are added for any position from 0 up; a later break starting exactly at
                    // the position is not added.
                    if (adBreak.stitchedStartTime == 0L) {
                        if (positionMS < adBreak.stitchedStartTime) return positionMS
                    } else if (positionMS <= adBreak.stitchedStartTime) {
                        return positionMS
                    }
                } else {
                    if (adBreak.effectiveStartTime == 0L) {
                        if (walk < adBreak.effectiveStartTime) return positionMS
                    } else if (walk <= adBreak.effectiveStartTime) {
                        return positionMS
                    }
                }
                // Example: breaks at effective 0 with 30000 of ads and at 60000 with 20000,
                // content 90000 and not all in-stream: 90000 + 30000 + 20000 = 140000.
                positionMS +=
                    adBreak.ads.sumOf { ad ->
                        ad.duration
                    }
            }
            return positionMS
        }

        /**
         * Maps a position in the stitched stream to the matching main content position and,
         * when it falls inside an ad, the ad playback state; the result is written into [out].
         */
        internal fun applyStitchedPosition(
            out: PlaybackPosition = PlaybackPosition(),
            stitchedAds: List<AdBreak>,
            stitchedPositionInMillis: Long,
            inclusiveAdBreaks: Boolean = false,
        ): PlaybackPosition {
            // These are the breaks ending strictly before the position; the scan stops at the
            // first break that doesn't, so later breaks are ignored and ascending stitched order
            // is needed.
            val secondsInterpolated = mutableListOf<AdBreak>()
            for (adBreak: AdBreak in stitchedAds) {
                val stitchedEndTime = adBreak.stitchedStartTime + adBreak.totalDuration
                if (stitchedEndTime < stitchedPositionInMillis) {
                    secondsInterpolated.add(adBreak)
                } else {
                    break
                }
            }
            val secondsOfMainContent =
                secondsInterpolated.sumOf { adBreak ->
                    adBreak.totalDuration
                }
            // The first break not yet finished, if any.
            val currAd: AdBreak? = stitchedAds.getOrNull(secondsInterpolated.count())
            // If that break starts after the position, or none is left, the position lies in main
            // content, shifted back by the ad time already passed.
            if (currAd == null || currAd.stitchedStartTime > stitchedPositionInMillis) {
                val position = stitchedPositionInMillis - secondsOfMainContent
                out.seekMainContent(position)
                return out
            }
            var adTimeOffsetInBreak = 0L
            for (ad: Ad in currAd.ads) {
                val adStartMillis = currAd.stitchedStartTime + adTimeOffsetInBreak
                val adEndMillis = adStartMillis + ad.duration
                // The start bound is inclusive, except for a break at stitched zero, where
                // inclusiveAdBreaks decides; the end bound is always inclusive.
                val startTimeRightBound =
                    if (currAd.stitchedStartTime == 0L) inclusiveAdBreaks else true
                val startTimeCheck =
                    if (startTimeRightBound) {
                        stitchedPositionInMillis >= adStartMillis
                    } else {
                        stitchedPositionInMillis > adStartMillis
                    }
                val endTimeCheck = stitchedPositionInMillis <= adEndMillis
                if (startTimeCheck && endTimeCheck) {
                    // Example: a break at 10000 with two 5000 ads and position 17000: the first ad
                    // window 10000–15000 misses; the second matches, adPosition 7000, main content
                    // 10000, ad time 2000, break time 7000.
                    var adPosition = stitchedPositionInMillis - currAd.stitchedStartTime
                    out.update(
                        stitchedPositionInMillis - (secondsOfMainContent + adPosition),
                        adPosition - adTimeOffsetInBreak,
                        adPosition,
                        ad,
                        currAd,
                    )
                    return out
                }
                adTimeOffsetInBreak += ad.duration
            }
            // Reached when no ad window holds the position, such as 0 in a zero-start break with
            // inclusiveAdBreaks false; the stitched position is passed through unchanged.
            out.seekMainContent(stitchedPositionInMillis)
            return out
        }

        /**
         * Finds the total duration of the main content, in milliseconds,
         * from a stitched stream.
         *
         * NOTE: Clamped to zero as not to report a negative duration.
         */
        fun getContentDuration(
            stitchedAds: List<AdBreak>,
            durationInMilliseconds: Long,
        ): Long =
            (
                durationInMilliseconds
                    - stitchedAds.sumOf {
                            // Each break adds its ads' durations; for example, a 60000 stream with
                            // 70000 of ads gives 0 after clamping.
                            adBreak: AdBreak ->
                        adBreak.ads.sumOf { ad -> ad.duration }
                    }
            ).coerceAtLeast(0)

        /**
         * Example: breaks at 0 with 30000 of ads and at 90000 yield starts 0 and 60000; each start
         * is shifted by the ad time summed from the breaks before it.
         */
        fun getAdBreakPositions(adBreaks: List<AdBreak>): List<AdBreak.SSAIModified> {
            val normalised = mutableListOf<AdBreak.SSAIModified>()
            var adRollDuration = 0L
            // The sort is stable, so breaks with equal start times keep their input order.
            val sortedAds = adBreaks.sortedWith(AdBreakComparator())

            sortedAds.forEach { originalAdBreak: AdBreak ->
                val adBreakNormalized = originalAdBreak.toModified(originalAdBreak.startTime - adRollDuration)
                val normalizedDuration =
                    adBreakNormalized.ads.sumOf {
                        it.duration
                    }
                adRollDuration += normalizedDuration

                normalised.add(adBreakNormalized)
            }

            return normalised
        }

        private class AdBreakComparator : Comparator<AdBreak> {
            override fun compare(
                o1: AdBreak,
                o2: AdBreak,
            ): Int = compareValues(o1.startTime, o2.startTime)
        }
    }
}
