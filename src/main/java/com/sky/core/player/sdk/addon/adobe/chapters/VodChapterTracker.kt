/*
 * Chapter tracking for on-demand playback: the chapter list is 0 plus the start of each mid-roll
 * break that has ads. It is built in the constructor when ad breaks arrived with session start, or
 * else in onAdBreakDataReceived. Session start and a VSF retry both set up tracking of the chapter
 * at the start position. If a non-empty pre-roll comes first, ignorePlayheadUpdates is set and
 * stays set until an ad break ends.
 */
package com.sky.core.player.sdk.addon.adobe.chapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatWrapper

internal class VodChapterTracker(
    private var adBreaksReceivedDuringSessionStart: List<AdBreakData>?,
    private val chapterList: ChapterList,
    adobeWrapper: AdobeMediaHeartbeatWrapper,
    chapterDataFactory: BaseChapterTracker.ChapterDataFactory
) : BaseChapterTracker(
    chapterList,
    chapterDataFactory,
    adobeWrapper
) {

    init {
        if (adBreaksReceivedDuringSessionStart != null) {
            // The list is built once here, and onAdBreakDataReceived will not rebuild it while
            // this field is non-null.
            chapterList.reset(getChapterStartTimesFromAdBreaks(adBreaksReceivedDuringSessionStart))
        }
    }

    override fun onSSAISessionReleased() {
        super.onSSAISessionReleased()
        // Clearing this lets the next ad data received rebuild the chapter list.
        adBreaksReceivedDuringSessionStart = null
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        super.onAdBreakDataReceived(adBreaks)

        if (adBreaksReceivedDuringSessionStart == null) {
            chapterList.reset(getChapterStartTimesFromAdBreaks(adBreaks))
            postponeTrackingUntilPreRollHasFinished(adBreaks)
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        super.onAdBreakEnded(adBreak)
        // The ending of any break clears the flag, not only the pre-roll.
        ignorePlayheadUpdates = false
    }

    override fun onSessionDidStart(
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        sessionOptions: CommonSessionOptions?
    ) {
        onTrackInitialChapter(playoutResponseData, sessionOptions)
    }

    override fun onSessionDidRetry(
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        sessionOptions: CommonSessionOptions?,
        mode: RetryMode
    ) {
        super.onSessionDidRetry(playoutResponseData, assetMetadata, sessionOptions, mode)

        // Other retry modes do not track the initial chapter again.
        if (mode == RetryMode.VSF) {
            // track initial chapter again
            onTrackInitialChapter(playoutResponseData, sessionOptions)
        }
    }

    private fun getChapterStartTimesFromAdBreaks(adBreaks: List<AdBreakData>): List<Long> {
        // For example, a pre-roll at 0, a mid-roll at 600000 with ads and a mid-roll at 900000
        // with no ads give [0, 600000].
        return listOf(0L) + adBreaks.filter {
            it.ads.isNotEmpty()
                    && it.positionWithinStream?.type == AdPositionType.MidRoll
        }.map { it.startTime }
    }

    private fun onTrackInitialChapter(
        playoutResponseData: CommonPlayoutResponseData,
        sessionOptions: CommonSessionOptions?
    ) {
        // The session start position comes first, then the bookmark, then 0.
        val startTime = sessionOptions?.startPositionInMilliseconds ?:
            playoutResponseData.bookmark?.positionMS ?: 0L

        trackChapterWhenPlayheadSafelyCrossesPos(startTime)
        // Only the breaks given at construction are used here; later ad data sets up its own
        // postponement.
        postponeTrackingUntilPreRollHasFinished(adBreaksReceivedDuringSessionStart)
    }

    private fun postponeTrackingUntilPreRollHasFinished(adBreaks: List<AdBreakData>?) {
        if (adBreaks.isNullOrEmpty()) {
            return
        }

        // Only the first break is checked for a pre-roll.
        val preRollIsPresent = adBreaks.first().positionWithinStream?.type == AdPositionType.PreRoll
                && adBreaks.first().ads.isNotEmpty()
        if (!preRollIsPresent) {
            return
        }

        // playhead updates stay ignored until the pre-roll ad break has ended
        ignorePlayheadUpdates = true
    }

}
