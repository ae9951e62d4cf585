/*
 * Builds VOD chapters from the ad break list and leaves chapter tracking to BaseSessionTracker. A
 * chapter starts at 0 and at each mid-roll that has ads. The start times are kept apart from the
 * ChapterList, so the list can be rebuilt once the playout brings the asset duration. On playout,
 * and on a VSF retry, the first chapter is tracked once the playhead safely passes the start
 * position. A pre-roll that has ads makes playhead updates ignored until an ad break ends.
 */
package com.sky.core.player.sdk.addon.adobe.tracker

import ads.model3.AdBreak
import ads.model3.AdPositionType
import app.metadata.model.VideoMetadata
import app.player3.SessionOptions
import app.playout.PlayoutResponse
import com.sky.core.player.sdk.addon.adobe.HeartbeatTracker
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider.ChapterData
import com.sky.core.player.sdk.addon.adobe.chapters.ChapterList
import playback2.VerificationType
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Session tracker for VOD, where chapter boundaries come from the full ad break list known up
 * front. adBreaks are the breaks that arrived before the tracker was built.
 */
class StandardSessionTracker(
    private var adBreaks: List<AdBreak>?,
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
     * This copy outlives chapterList being replaced in onPlayoutReceived, so the new list gets the
     * same boundaries.
     */
    private var chapterStartTimes: List<Long> = emptyList()

    init {
        // For example, a pre-roll, a mid-roll at 600000 with ads and a mid-roll at 1200000 with no
        // ads give starts [0, 600000].
        adBreaks?.let { resetChapters(getChapterStartTimesFromAdBreaks(it)) }
    }

    override fun onPlayoutReceived(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        sessionOptions: SessionOptions?,
    ) {
        // Chapter lengths need the asset duration; the list is rebuilt once it is known.
        chapterList = ChapterList(assetMetadata?.durationInMilliseconds?.milliseconds)
        // The list is rebuilt before the initial chapter is scheduled, so the boundary coercion
        // sees the real chapter starts.
        resetChapters(chapterStartTimes)
        onTrackInitialChapter(playoutResponse, sessionOptions)
    }

    override fun onSSAISessionReleased() {
        super.onSSAISessionReleased()
        // Clearing both lets the next onAdBreakDataReceived rebuild the chapters for the new SSAI
        // session.
        chapterStartTimes = emptyList()
        adBreaks = null
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
        // Breaks reported while a list is held are ignored.
        if (this.adBreaks == null) {
            resetChapters(getChapterStartTimesFromAdBreaks(adBreaks))
            postponeTrackingUntilPreRollHasFinished(adBreaks)
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        super.onAdBreakEnded(adBreak)
        // Ends the wait set by postponeTrackingUntilPreRollHasFinished; any ended break clears it,
        // not just the pre-roll.
        ignorePlayheadUpdates = false
    }

    override fun onSessionRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        sessionOptions: SessionOptions?,
        mode: VerificationType,
    ) {
        // The base restores the chapter from before the SSAI release before the initial chapter is
        // scheduled again.
        super.onSessionRetry(playoutResponse, assetMetadata, sessionOptions, mode)

        if (mode == VerificationType.VSF) {
            onTrackInitialChapter(playoutResponse, sessionOptions)
        }
    }

    private fun resetChapters(startTimes: List<Long>) {
        chapterStartTimes = startTimes
        chapterList.reset(startTimes)
    }

    private fun getChapterStartTimesFromAdBreaks(adBreaks: List<AdBreak>): List<Long> {
        return listOf(0L) + adBreaks.filter {
            // Pre-rolls, post-rolls, breaks with no known position and breaks with no ads start no
            // chapter.
            it.ads.isNotEmpty() && it.positionWithinStream?.type == AdPositionType.MidRoll
        }.map { it.startTime }
    }

    private fun onTrackInitialChapter(playoutResponse: PlayoutResponse, sessionOptions: SessionOptions?) {
        // The session option wins over the bookmark, and the bookmark over 0; for example, no
        // option and a bookmark of 90000 start at 90000.
        val startTime = sessionOptions?.startPositionInMilliseconds
            ?: playoutResponse.bookmark?.positionMS ?: 0L

        trackChapterWhenPlayheadSafelyCrossesPos(startTime)
        postponeTrackingUntilPreRollHasFinished(adBreaks)
    }

    private fun postponeTrackingUntilPreRollHasFinished(adBreaks: List<AdBreak>?) {
        if (adBreaks.isNullOrEmpty()) {
            return
        }

        // Only the first break is checked, so a pre-roll is expected at the head of the list.
        val preRollIsPresent = adBreaks.first().positionWithinStream?.type == AdPositionType.PreRoll &&
            adBreaks.first().ads.isNotEmpty()
        if (!preRollIsPresent) {
            return
        }

        // playhead updates stay ignored until the pre-roll ad break has ended
        ignorePlayheadUpdates = true
    }
}
