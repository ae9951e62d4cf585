package com.sky.core.player.sdk.addon.adobe.chapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatAnalyticsProvider.ChapterData
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatWrapper
import kotlin.time.Duration
import kotlin.ranges.LongRange

abstract class BaseChapterTracker(
    private val chapterList: ChapterList,
    private val chapterDataFactory: ChapterDataFactory,
    private val adobeWrapper: AdobeMediaHeartbeatWrapper,
) : ChapterTracker {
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

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        super.onAdBreakDataReceived(adBreaks)
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        isInAdBreak = false

        trackChapterWhenPlayheadSafelyCrossesPos(adBreak.startTime)
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        trackCurrentChapterFinish()
        isInAdBreak = true
    }

    override fun onNativePlayerDidSeek(positionInMs: Long) {
        isSeeking = false
        if (playheadPosWhichTriggersOneTimeChapterTracking == null) {
            // no tracking is pending from the seek start, so schedule it for the seek target
            shouldReportSkipOnNextTracking = false
            trackChapterWhenPlayheadSafelyCrossesPos(positionInMs)
        }
    }

    override fun onNativePlayerIsBuffering() {
        super.onNativePlayerIsBuffering()
    }

    override fun onNativePlayerWillPause() {
        super.onNativePlayerWillPause()
    }

    override fun onNativePlayerWillPlay() {
        super.onNativePlayerWillPlay()
    }

    override fun onNativePlayerWillSeek(positionInMs: Long) {
        isSeeking = true

        // a short seek forward over a chapter start counts as playback, anything else as a skip
        val isAutoSeekDist = Math.abs(positionInMs - currentContentTimeInMillis) < MAX_AUTO_SEEK_SEEK_DISTANCE_MS
        // Lazy, so the chapter lookup only runs when the seek is short; for a long seek the skip
        // is already decided.
        val isForwardSeekOverChapterBoundary by lazy {
            chapterList.findNearestChapterStart(currentContentTimeInMillis)
                ?.let { chapterStart -> (currentContentTimeInMillis <= chapterStart && chapterStart <= positionInMs) }
                ?: false
        }

        // Example: playhead 10000, seek to 11500, chapter start 11000 gives no skip; the same seek
        // with no chapter start in between, or any seek of 2000 ms or more, reports a skip.
        shouldReportSkipOnNextTracking = isAutoSeekDist.not() || isForwardSeekOverChapterBoundary.not()

        trackChapterWhenPlayheadSafelyCrossesPos(positionInMs)
    }

    override fun onPlaybackCurrentTimeChangedWithoutSSAI(currentTimeInMillis: Long) {
        currentContentTimeInMillis = currentTimeInMillis
        // Updates still refresh the stored time above, so seek distance stays right while tracking
        // is paused.
        if (isInAdBreak || isSeeking || ignorePlayheadUpdates) return // adobe calls trackCurrentChapterFinish itself on ad break start
        with(playheadPosWhichTriggersOneTimeChapterTracking) {
            if (this == null) {
                val newChapterStartWithOffset = coerceToSafePosAfterChapterBoundary(currentTimeInMillis)

                // playhead is close to a chapter start, so wait until it has safely passed it
                if (currentTimeInMillis != newChapterStartWithOffset) {
                    playheadPosWhichTriggersOneTimeChapterTracking = newChapterStartWithOffset
                }
            } else if (currentTimeInMillis >= this) {
                trackChapterAt(currentTimeInMillis) // look-up chapter at exact given pos (not the start time + epsilon)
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
        val isInSafePlayheadPosRange = pos in safePlayheadPosRange
        val newChapterStartWithOffset = if (isInSafePlayheadPosRange) safePlayheadPosRange.last else pos
        return newChapterStartWithOffset
    }

    override fun onSSAISessionReleased() {
        // The chapter is kept in chapterPriorToRetry, so a retry can restore it without reporting
        // an end or a new start.
        chapterList.reset(emptyList())
        chapterPriorToRetry = currentChapter
        currentChapter = null
    }

    override fun onSessionDidRetry(
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        sessionOptions: CommonSessionOptions?,
        mode: RetryMode
    ) {
        currentChapter = chapterPriorToRetry // restore the chapter from before the SSAI session release
    }

    override fun onSessionDidStart(data: CommonPlayoutResponseData, metadata: AssetMetadata?, options: CommonSessionOptions?) {
        super.onSessionDidStart(data, metadata, options)
    }

    override fun onSessionEndAfterContentFinished() {
        trackCurrentChapterFinish()
    }

    override fun onUpdateAssetMetadata(metadata: AssetMetadata?): ChapterTracker.UpdateAssetMetadataChapterHandler? {
        return super.onUpdateAssetMetadata(metadata)
    }

    /**
     * If pos is null, finish the current chapter without starting a new chapter.
     */
    private fun trackChapterAt(pos: Long?, isSkip: Boolean) {
        val newChapter = pos?.let(chapterList::findChapterAtPos)?.run(::toChapterData)
        // An unchanged chapter reports nothing; with pos null and no current chapter both are
        // null, so it returns early.
        val chapterEqualsPrevious = newChapter == currentChapter
        if (chapterEqualsPrevious) return

        // Skip or end is reported for the old chapter before the new one starts, so the chapters
        // never overlap.
        currentChapter?.let { previousChapter ->
            if (isSkip) adobeWrapper.trackChapterSkipped(previousChapter)
            else adobeWrapper.trackChapterEnded(previousChapter)
        }
        newChapter?.let { adobeWrapper.trackChapterStart(newChapter) }
        currentChapter = newChapter
    }

    private fun toChapterData(data: ChapterList.ChapterPosData) =
        chapterDataFactory.createChapter(data.chapterNumber, data.chapterStartTime, data.chapterLength)

    /**
     * Builds the ChapterData reported for a chapter; chapterLength may be null.
     */
    interface ChapterDataFactory {
        fun createChapter(chapterNumber: Int, chapterStartTimeMs: Duration, chapterLength: Duration?): ChapterData
    }
}
