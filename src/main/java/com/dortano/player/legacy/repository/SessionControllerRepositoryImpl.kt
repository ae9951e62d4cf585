/*
 * Wraps one PlaybackSession obtained from PlayerControllerRepository.loadSession and forwards
 * playback commands to it. The session lives in a nullable field that startSessionWithPrefetch
 * sets and clearPendingAds sets back to null. While it is null, calls on the session are skipped,
 * isPlaying returns false and captureFrameAt returns null. pause and resume still push Paused or
 * Playing to MediaSessionController. A second field keeps a track id that resolveLanguageId
 * prefers over its fallback.
 */
package com.dortano.player.legacy.repository

import android.graphics.Bitmap
import ads.model3.AdBreak
import playback.session3.toBitrateLimit
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.controllers.MediaSessionController
import com.dortano.player.controllers.MediaSessionState
import com.dortano.player.legacy.mapper.toOvpAnalytics
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.sky.core.player.sdk.sessionController.PlaybackSession
import config.ConfigProvider
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import prefetch.PrefetchSession

@Instrumented
class SessionControllerRepositoryImpl(
    private val playerControllerRepository: PlayerControllerRepository,
    private val mediaSessionController: MediaSessionController,
    private val configs: ConfigProvider
) : PlaybackController {

    override suspend fun startSessionWithPrefetch(
        sessionItem: SessionItemBase,
        options: SessionOptions,
        sessionMetadata: SessionMetadata,
        prefetchSessionId: PrefetchSession.PrefetchSessionId
    ) {
        // prefetchSessionId is not passed on, and any previous session reference is overwritten.
        sessionController = playerControllerRepository.loadSession(
            sessionItem, options, sessionMetadata
        )
    }

    override fun selectAudioTrack(id: Int) {
        sessionController?.selectAudioTrack(id)
    }

    override fun restoreAudioLanguage(previousLanguageId: Int?) {
        // Called when subtitles are switched off: -1 turns them off, as in PlaybackEngineImpl, and
        // the last track's id is kept for resolveLanguageId.
        sessionController?.selectSubtitleTrack(-1)
        // A null id leaves the stored id unchanged.
        previousLanguageId?.let { this.audioLanguageId = it }
    }

    override fun enforceAdsAtPosition(
        positionInMilliseconds: Long,
        onEnforceAds: (List<AdBreak>) -> Unit
    ) {
        // Without a session the seek is skipped and onEnforceAds is never called.
        sessionController?.seek(positionInMilliseconds, true, onEnforceAds)
    }

    /**
     * Drops the reference without calling release, so later commands are skipped until a session
     * is started again.
     */
    override fun clearPendingAds() {
        sessionController = null
    }

    override fun setVideoQuality(videoQuality: VideoQuality) {
        // A quality that maps to no bitrate limit leaves the current constraint unchanged.
        videoQuality.toBitrateLimit()?.let { sessionController?.setPlaybackConstraint(it) }
    }

    override fun setVolume(volumeLevel: Float) {
        sessionController?.setVolume(volumeLevel)
    }

    override fun pause() {
        sessionController?.pause()
        // Runs even when no session exists.
        mediaSessionController.updatePlaybackState(MediaSessionState.Paused)
    }

    override fun release() {
        sessionController?.release()
    }

    override fun resume() {
        sessionController?.resume()
        mediaSessionController.updatePlaybackState(
            MediaSessionState.Playing
        )
    }

    override fun stop() {
        // Same as release: the reference is kept, so later calls still reach the released session.
        sessionController?.release()
    }

    override fun isPlaying(): Boolean = sessionController?.isPlaying ?: false

    override suspend fun captureFrameAt(position: Long): Bitmap? = sessionController?.getThumbnail(position)

    override fun setSubtitlesEnabled(on: Boolean) {
        sessionController?.setMuted(on)
    }

    // A previously stored language takes precedence over the fallback
    override fun resolveLanguageId(fallbackLanguageId: Int): Int {
        // Example: with stored id 3 and fallback 1, track 3 is selected and returned; with no
        // stored id, 1 is.
        val languageId = audioLanguageId ?: fallbackLanguageId
        sessionController?.selectSubtitleTrack(languageId)
        return languageId
    }

    override fun selectSubtitleTrack(id: Int) {
        // Stored before the session call, so the id is kept even without a session.
        audioLanguageId = id
        sessionController?.selectSubtitleTrack(id)
    }

    override fun loadSessionItem(coreSessionItem: CoreSessionItem) {
        // The sub-brand is read on every call. Only OVP items update the asset metadata, and other
        // item types are ignored.
        val affiliateSubBrandName = configs.get().brandConfig.subBrand
        (coreSessionItem as? CoreSessionItem.CoreOvpSessionItem)?.let { item ->
            sessionController?.updateAssetMetadata(item.toOvpAnalytics(affiliateSubBrandName))
        }
    }

    override fun setOverlayOffset(offsetInPixels: Int) {
        sessionController?.setSubtitlePosition(offsetInPixels)
    }

    /**
     * Null before the first startSessionWithPrefetch and after clearPendingAds.
     */
    private var sessionController: PlaybackSession? = null
    /**
     * Set only by selectSubtitleTrack and restoreAudioLanguage and read by resolveLanguageId; once
     * set, it is never cleared.
     */
    private var audioLanguageId: Int? = null
}
