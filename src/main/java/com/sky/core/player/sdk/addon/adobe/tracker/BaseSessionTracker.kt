package com.sky.core.player.sdk.addon.adobe.tracker

import ads.model3.AdBreak
import app.metadata.model.VideoMetadata
import app.player3.SessionOptions
import app.playout.PlayoutResponse
import com.sky.core.player.sdk.addon.adobe.HeartbeatTracker
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider.ChapterData
import com.sky.core.player.sdk.addon.adobe.chapters.ChapterList
import playback2.VerificationType
import kotlin.time.Duration

/**
 * Chapter tracking shared by the standard (VOD) and linear session trackers: chapters are looked
 * up in [chapterList] as the playhead moves, and each change reports the end (or skip) of the old
 * chapter before the start of the new one. The heartbeat timer runs while playback is running.
 */
abstract class BaseSessionTracker(
    protected var chapterList: ChapterList,
    private val heartbeatTimerScheduler: HeartbeatTimerHolder,
    private val heartbeatTracker: HeartbeatTracker,
    private val chapterDataFunction: (Int, Duration, Duration?) -> ChapterData,
) : SessionTracker {
    @Volatile
    private var currentContentTimeInMillis = 0L
    private var chapterPriorToRetry: ChapterData? = null
    private var currentChapter: ChapterData? = null
    var ignorePlayheadUpdates = false
    var isInAdBreak = false
    var isSeeking = false
        private set
    private var playheadPosWhichTriggersOneTimeChapterTracking: Long? = null
    private var shouldReportSkipOnNextTracking = false

    companion object {
        /**
         * The seek distances above which we assume user-initiated seek, and report the pos skip.
         */
        const val MAX_AUTO_SEEK_SEEK_DISTANCE_MS = 2000

        /**
         * Distance around a chapter start within which a playhead position is moved past the boundary before tracking.
         */
        const val MIN_SAFE_DIST_FROM_CHAPTER_START_MS = 100
    }

    val isTrackingAnyChapter: Boolean get() = currentChapter != null

    /**
     * Schedules one-time chapter tracking for when the playhead reaches a safe position past the chapter boundary near pos.
     */
    fun trackChapterWhenPlayheadSafelyCrossesPos(pos: Long) {
        playheadPosWhichTriggersOneTimeChapterTracking = coerceToSafePosAfterChapterBoundary(pos)
    }

    fun trackCurrentChapterFinish() =
        trackChapterAt(pos = null, isSkip = shouldReportSkipOnNextTracking)
            .also { shouldReportSkipOnNextTracking = false }

    /**
     * Tracks the chapter at the given position, reporting a skip if one is pending.
     */
    fun trackChapterAt(pos: Long) =
        trackChapterAt(pos, isSkip = shouldReportSkipOnNextTracking)
            .also { shouldReportSkipOnNextTracking = false }

    override fun onPlay() {
        // Each tick reports the content playhead, in seconds, to the heartbeat.
        heartbeatTimerScheduler.start {
            heartbeatTracker.updatePlayheadPosition(currentContentTimeInMillis / 1000.0)
        }
    }

    override fun onPause() {
        heartbeatTimerScheduler.stop()
    }

    override fun onBufferStart() {
        heartbeatTimerScheduler.stop()
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        isInAdBreak = false

        trackChapterWhenPlayheadSafelyCrossesPos(adBreak.startTime)
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        heartbeatTimerScheduler.stop()
        trackCurrentChapterFinish()
        isInAdBreak = true
    }

    override fun onSeekComplete(positionInMs: Long) {
        isSeeking = false
        if (playheadPosWhichTriggersOneTimeChapterTracking == null) {
            // no tracking is pending from the seek start, so schedule it for the seek target
            shouldReportSkipOnNextTracking = false
            trackChapterWhenPlayheadSafelyCrossesPos(positionInMs)
        }
    }

    override fun onSeekStart(positionInMs: Long) {
        heartbeatTimerScheduler.stop()
        isSeeking = true

        // a short seek forward over a chapter start counts as playback, anything else as a skip
        val isAutoSeekDist = Math.abs(positionInMs - currentContentTimeInMillis) < MAX_AUTO_SEEK_SEEK_DISTANCE_MS
        val isForwardSeekOverChapterBoundary by lazy {
            chapterList.findNearestChapterStart(currentContentTimeInMillis)
                ?.let { chapterStart -> (currentContentTimeInMillis <= chapterStart && chapterStart <= positionInMs) }
                ?: false
        }

        shouldReportSkipOnNextTracking = isAutoSeekDist.not() || isForwardSeekOverChapterBoundary.not()

        trackChapterWhenPlayheadSafelyCrossesPos(positionInMs)
    }

    override fun onPlayheadUpdate(positionInMs: Long) {
        currentContentTimeInMillis = positionInMs
        // The stored time above is kept current, so seek distance stays right while tracking is
        // paused; the add-on finishes the chapter itself on ad break start.
        if (isInAdBreak || isSeeking || ignorePlayheadUpdates) return
        with(playheadPosWhichTriggersOneTimeChapterTracking) {
            if (this == null) {
                val newChapterStartWithOffset = coerceToSafePosAfterChapterBoundary(positionInMs)

                // playhead is close to a chapter start, so wait until it has safely passed it
                if (positionInMs != newChapterStartWithOffset) {
                    playheadPosWhichTriggersOneTimeChapterTracking = newChapterStartWithOffset
                }
            } else if (positionInMs >= this) {
                trackChapterAt(positionInMs) // look-up chapter at exact given pos (not the start time + epsilon)
                playheadPosWhichTriggersOneTimeChapterTracking = null
            }
        }
    }

    /**
     * Example: chapter start 5000, pos 4950 or 5080 gives 5100; pos 4800 is outside the 4900 to
     * 5100 range and is returned as is. With no chapter start, pos is returned.
     */
    private fun coerceToSafePosAfterChapterBoundary(pos: Long): Long {
        val safePlayheadPosRange = chapterList.findNearestChapterStart(pos)?.let { chapterStart ->
            (chapterStart - MIN_SAFE_DIST_FROM_CHAPTER_START_MS.toLong())..(chapterStart + MIN_SAFE_DIST_FROM_CHAPTER_START_MS.toLong())
        } ?: LongRange.EMPTY
        return if (pos in safePlayheadPosRange) safePlayheadPosRange.last else pos
    }

    override fun onSSAISessionReleased() {
        // The chapter is kept in chapterPriorToRetry, so a retry can restore it without reporting
        // an end or a new start.
        chapterList.reset(emptyList())
        chapterPriorToRetry = currentChapter
        currentChapter = null
    }

    override fun onSessionRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        sessionOptions: SessionOptions?,
        mode: VerificationType,
    ) {
        currentChapter = chapterPriorToRetry // restore the chapter from before the SSAI session release
    }

    override fun onSessionEndAfterContentFinished() {
        heartbeatTimerScheduler.stop()
        trackCurrentChapterFinish()
    }

    /**
     * If pos is null, finish the current chapter without starting a new chapter.
     */
    private fun trackChapterAt(pos: Long?, isSkip: Boolean) {
        val newChapter = pos?.let(chapterList::findChapterAtPos)?.run(::toChapterData)
        if (newChapter == currentChapter) return

        // Skip or end is reported for the old chapter before the new one starts, so the chapters
        // never overlap.
        currentChapter?.let { previousChapter ->
            if (isSkip) heartbeatTracker.onChapterSkip(previousChapter)
            else heartbeatTracker.onChapterComplete(previousChapter)
        }
        newChapter?.let { heartbeatTracker.onChapterStart(newChapter) }
        currentChapter = newChapter
    }

    private fun toChapterData(data: ChapterList.ChapterPosData) =
        chapterDataFunction(data.chapterNumber, data.chapterStartTime, data.chapterLength)
}
