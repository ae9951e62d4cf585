package timeline

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.shared.StitchedAdvert
import com.sky.core.player.sdk.shared.StitchedTimeline
import com.sky.core.player.sdk.shared.StitchedUtils

/**
 * A reusable (pooled) result of resolving a stitched position: the main-content position and,
 * when the position falls inside an ad, the advert and its ad break.
 */
class StitchedTimelineEntry(internal val timeline: StitchedTimeline = StitchedTimeline()) {
    val mainContentPositionInMillis: Long
        get() = timeline.mainContentPlaybackTimeMS

    /** The advert playing at the resolved position, or null outside ad breaks. */
    val advert: StitchedAdvert?
        get() = timeline.getAdStatus()

    val isInAdBreak: Boolean
        get() = advert != null
}

/**
 * Resolves [positionInMillis] (stitched: main content + ads) against [adBreaks] into
 * [stitchedTimelineEntry], overwriting what it held.
 */
fun resolveStitchedTimelineEntry(
    stitchedTimelineEntry: StitchedTimelineEntry,
    adBreaks: List<AdBreakData>,
    positionInMillis: Long,
    inclusiveAdBreaks: Boolean = false,
) {
    StitchedUtils.convertStitchedToMainContentPositionMillis(
        stitchedTimelineEntry.timeline, adBreaks, positionInMillis, inclusiveAdBreaks
    )
}

/** The stitched position of a main-content position: the durations of the ad breaks before it are added. */
fun mainContentToStitchedPosition(mainContentPositionInMillis: Long, adBreaks: List<AdBreakData>): Long =
    StitchedUtils.convertMainContentToStitchedPositionInMillis(adBreaks, mainContentPositionInMillis)
