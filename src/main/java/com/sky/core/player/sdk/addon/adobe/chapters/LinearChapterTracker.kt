package com.sky.core.player.sdk.addon.adobe.chapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatWrapper

/**
 * Chapter tracker for linear streams, where chapter boundaries are only known as ad breaks start.
 */
internal class LinearChapterTracker(
    private val chapterList: ChapterList,
    adobeWrapper: AdobeMediaHeartbeatWrapper,
    chapterDataFactory: BaseChapterTracker.ChapterDataFactory
) :
    BaseChapterTracker(
        chapterList,
        chapterDataFactory,
        adobeWrapper
    ) {

    /**
     * Kept up to date even while updates are ignored, so a metadata change can start a chapter at
     * the real playhead.
     */
    private var currentPlaybackPosMs: Long = 0

    /**
     * The first playhead position seen since the last ad break started.
     * A chapter is only tracked once playback has moved past this position.
     */
    private var firstStablePlaybackTimeSinceLastAdBreak : Long? = null

    /**
     * Registers the first boundary before any ad break can append one after it.
     */
    init {
        // the chapter list always starts with a chapter at 0
        chapterList.appendChapter(0)
    }

    override fun onPlaybackCurrentTimeChangedWithoutSSAI(currentTimeInMillis: Long) {
        super.onPlaybackCurrentTimeChangedWithoutSSAI(currentTimeInMillis)

        currentPlaybackPosMs = currentTimeInMillis

        // Playhead values during ads, seeks or ignored periods are not stable enough to start a
        // chapter from.
        val ready = !isInAdBreak() && !isSeeking() && !ignorePlayheadUpdates
        if (!ready) {
            return
        }

        // The first stable update after an ad break is only recorded; tracking waits for a second,
        // later update.
        val trackedFirstChapter = firstStablePlaybackTimeSinceLastAdBreak
        if (trackedFirstChapter == null) {
            firstStablePlaybackTimeSinceLastAdBreak = currentTimeInMillis
            return
        }

        if (isTrackingAnyChapter() ||
            currentTimeInMillis <= trackedFirstChapter) {
            // wait until the playhead has moved past the first stable position
            return
        }
        // Adding 1 ms means the chapter starts only once the playhead goes beyond the current
        // position.
        trackChapterWhenPlayheadSafelyCrossesPos(currentTimeInMillis + 1)
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        super.onAdBreakStarted(adBreak)
        firstStablePlaybackTimeSinceLastAdBreak = null

        // A false result means the chapter was not appended, so nothing new is tracked.
        if (!chapterList.appendChapter(adBreak.startTime)) {
            return
        }

        trackChapterWhenPlayheadSafelyCrossesPos(adBreak.startTime)
    }

    /**
     * Always returns a handler, so the Adobe session restart always ends and restarts chapter
     * tracking.
     */
    override fun onUpdateAssetMetadata(assetMetadata: AssetMetadata?): ChapterTracker.UpdateAssetMetadataChapterHandler {
        return object : ChapterTracker.UpdateAssetMetadataChapterHandler {
            override fun afterAdobeSessionStart() {
                // start a new chapter at the current playhead position and track it
                chapterList.beginNewChapter(currentPlaybackPosMs)
                // Uses the last recorded playhead, which stays 0 if no playhead update has arrived
                // yet.
                trackChapterAt(currentPlaybackPosMs)
            }

            override fun beforeAdobeSessionEnd() {
                trackCurrentChapterFinish()
            }
        }
    }
}
