package com.sky.core.player.sdk.addon.adobe.tracker

import ads.model3.AdBreak
import app.metadata.model.VideoMetadata
import com.sky.core.player.sdk.addon.adobe.HeartbeatTracker
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider.ChapterData
import com.sky.core.player.sdk.addon.adobe.chapters.ChapterList
import kotlin.time.Duration

/**
 * Session tracker for linear streams, where chapter boundaries are only known as ad breaks start.
 */
class LinearSessionTracker(
    heartbeatTimerScheduler: HeartbeatTimerHolder,
    heartbeatTracker: HeartbeatTracker,
    chapterDataFunction: (Int, Duration, Duration?) -> ChapterData,
) : BaseSessionTracker(
    ChapterList(null),
    heartbeatTimerScheduler,
    heartbeatTracker,
    chapterDataFunction,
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
    private var firstStablePlaybackTimeSinceLastAdBreak: Long? = null

    init {
        // the chapter list always starts with a chapter at 0
        chapterList.appendChapter(0)
    }

    override fun onPlayheadUpdate(positionInMs: Long) {
        super.onPlayheadUpdate(positionInMs)

        currentPlaybackPosMs = positionInMs

        // Playhead values during ads, seeks or ignored periods are not stable enough to start a
        // chapter from.
        if (isInAdBreak || isSeeking || ignorePlayheadUpdates) {
            return
        }

        // The first stable update after an ad break is only recorded; tracking waits for a second,
        // later update.
        val trackedFirstChapter = firstStablePlaybackTimeSinceLastAdBreak
        if (trackedFirstChapter == null) {
            firstStablePlaybackTimeSinceLastAdBreak = positionInMs
            return
        }

        if (isTrackingAnyChapter || positionInMs <= trackedFirstChapter) {
            // wait until the playhead has moved past the first stable position
            return
        }
        // Adding 1 ms means the chapter starts only once the playhead goes beyond the current
        // position.
        trackChapterWhenPlayheadSafelyCrossesPos(positionInMs + 1)
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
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
    override fun updateAssetMetadata(assetMetadata: VideoMetadata?): SessionTracker.MetadataUpdate {
        return object : SessionTracker.MetadataUpdate {
            override fun onSessionRestarting() {
                trackCurrentChapterFinish()
            }

            override fun onSessionRestarted() {
                // start a new chapter at the current playhead position and track it
                chapterList.beginNewChapter(currentPlaybackPosMs)
                trackChapterAt(currentPlaybackPosMs)
            }
        }
    }
}
