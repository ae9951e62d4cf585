/*
 * Defines the events a playback session reports to analytics; DefaultHeartbeatFactory backs it
 * with an Adobe Media tracker. Calls cover the session lifecycle, playback state, buffering,
 * seeking, quality, errors, ads and chapters, and ad events carry their AdBreak.
 */
package com.sky.core.player.sdk.addon.adobe

import ads.model3.Ad
import ads.model3.AdBreak

interface HeartbeatTracker {
    fun trackSessionStart()
    fun trackComplete()
    fun trackQuality(bitrate: Long, startupTime: Double, fps: Double, droppedFrames: Long)
    fun trackSessionEnd()
    fun trackBufferStart()
    fun trackBufferEnd()
    fun trackPlay()
    fun trackPause()
    fun updatePlayheadPosition(currentPosition: Double)
    fun onSeek(time: Long)
    fun onError(errorId: String)
    fun setLanguage(language: String)
    /**
     * Ad calls carry the enclosing AdBreak, so break data, such as from
     * PlaybackAnalyticsProvider.createAdvertBreakData, can be built alongside each ad.
     */
    fun onAdvertStart(advertData: Ad, advertBreakData: AdBreak)
    fun onAdvertEnd(advertData: Ad, advertBreakData: AdBreak)
    fun onAdBreakStart(advertBreakData: AdBreak)
    fun onAdBreakEnd(advertBreakData: AdBreak)
    fun onAdvertComplete(advertData: Ad, advertBreakData: AdBreak)
    /**
     * ChapterData holds the length and start time in seconds, as built by
     * PlaybackAnalyticsProvider.createChapterData.
     */
    fun onChapterStart(chapterData: PlaybackAnalyticsProvider.ChapterData)
    fun onChapterSkip(chapterData: PlaybackAnalyticsProvider.ChapterData)
    fun onChapterComplete(chapterData: PlaybackAnalyticsProvider.ChapterData)
    fun onPlayheadUpdate(time: Long)
    /** A seek to positionInMs has begun. */
    fun trackSeekStart(positionInMs: Long)
    /** The seek has finished at positionInMs. */
    fun trackSeekComplete(positionInMs: Long)
    /** The ad was skipped. */
    fun onSkip(advertData: Ad, advertBreakData: AdBreak)
    fun trackStateChange(
        stateName: String,
        start: Boolean,
        data: Map<String, String>?
    )
}
