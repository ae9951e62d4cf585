/*
 * Declares the media analytics callbacks that a player add-on reports to Adobe media tracking:
 * session lifecycle, playback state, buffering, seeking, playhead, quality-of-experience figures,
 * chapters, adverts and advert breaks, plus a generic integer-coded dispatch entry point.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

interface AdobeMediaHeartbeatWrapper {
    /**
     * Generic entry point that routes an integer code and positional arguments to one of the other
     * operations; the implementation decides which codes are recognised and what, if anything,
     * comes back.
     */
    fun dispatch(code: Int, vararg args: Any?): Any?
    fun trackSessionStart()
    fun trackSessionDidEnd()
    fun trackPlaybackError(errorId: String)
    fun trackPause()
    fun trackPlay()
    fun trackMediaWasViewedToCompletion()
    fun trackBitrate(bitrate: Long, startupTime: Double, fps: Double, droppedFrames: Long)
    fun trackAudioLanguage(language: String)
    fun trackCurrentPosition(currentPositions: Double)
    fun trackDidStartBuffering()
    fun trackDidFinishedBuffering()
    fun trackDidStartSeeking(time: Long)
    fun trackDidFinishedSeeking(time: Long)
    fun trackChapterStart(chapterData: AdobeMediaHeartbeatAnalyticsProvider.ChapterData)
    fun trackChapterSkipped(chapterData: AdobeMediaHeartbeatAnalyticsProvider.ChapterData)
    fun trackChapterEnded(chapterData: AdobeMediaHeartbeatAnalyticsProvider.ChapterData)
    fun trackAdvertStart(advertData: AdData, advertBreakData: AdBreakData)
    fun trackAdvertEnded(advertData: AdData, advertBreakData: AdBreakData)
    fun trackAdvertBreakStart(advertBreakData: AdBreakData)
    fun trackAdvertBreakEnded(advertBreakData: AdBreakData)
    fun trackAdvertSkip(advertData: AdData, advertBreakData: AdBreakData)
}
