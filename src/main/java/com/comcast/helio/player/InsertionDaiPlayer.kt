/*
 * Wraps a playback controller so it serves both player-control interfaces, passing most calls
 * straight through while an ads loader adjusts positions. The current position adds the loader's
 * total ad duration, seeks are mapped through the loader before running on the main dispatcher,
 * and the resume position adds the loader's content position. Releasing stops and releases the
 * player, then releases the loader.
 */
package com.comcast.helio.player

import com.comcast.helio.ads.insert.HelioAdsLoader
import player.PlayerViews
import app.drm.DrmSessionConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nb.ExtendedPlayerControls
import nb.PlayerControls
import app.position.PositionSource
import s6.SubtitleStyle

class InsertionDaiPlayer(
    videoViewProvider: PlayerViews,
    private val simplePlayer: PlaybackController,
    private val helioAdsLoader: HelioAdsLoader
) : PlayerControls, ExtendedPlayerControls {

    override val bufferedPosition: Long
        get() = simplePlayer.bufferedPosition

    override fun setVolume(volume: Float) = simplePlayer.setVolume(volume)

    override fun prepare() = simplePlayer.prepare()

    override fun play() = simplePlayer.play()

    override fun getVolume(): Float = simplePlayer.getVolume()

    override fun start() = simplePlayer.start()

    /**
     * The loader's ad total is divided by 1000 before adding; e.g. a player position of 10,000
     * plus 30,000,000 / 1000 gives 40,000.
     */
    override fun getCurrentPosition(): Long = simplePlayer.getCurrentPosition() + helioAdsLoader.totalAdDurationUs / 1000

    override fun setPlayWhenReady(playWhenReady: Boolean) = simplePlayer.setPlayWhenReady(playWhenReady)

    override fun seekTo(
        timeMs: Long,
        exact: Boolean?
    ) {
        // The target is mapped by the loader on the calling thread, so the value captured by the
        // posted block is fixed before the seek runs.
        val seekPosition = helioAdsLoader.seekToPositionMsWithDefault(timeMs)

        // The seek is posted to the player and then performed on the main dispatcher
        simplePlayer.postRunnable {
            CoroutineScope(Dispatchers.Main).launch { simplePlayer.seekTo(seekPosition, exact) }
        }
    }

    override fun load(
        media: PositionSource,
        shouldAutoPlay: Boolean,
        resumePositionMs: Long,
        drmConfig: DrmSessionConfig?
    ) = simplePlayer.load(media, shouldAutoPlay, resumePositionMs, drmConfig)

    override fun setApplyEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle: Boolean) =
        simplePlayer.setApplyEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle)

    override fun setSubtitleStyle(
        styleCompat: SubtitleStyle,
        textSize: Float?,
        textSizeUnit: Int
    ) =
        simplePlayer.setSubtitleStyle(styleCompat, textSize, textSizeUnit)

    override fun getDuration(): Long? = simplePlayer.getDuration()

    override fun getMetrics() = simplePlayer.getMetrics()

    /**
     * Starts at 0 and keeps the last computed resume position for calls made while the player has
     * no position.
     */
    private var cachedResumePosition = 0L

    override fun setOffsetInPixels(offsetInPixels: Int) = simplePlayer.setOffsetInPixels(offsetInPixels)

    override fun getResumePosition(): Long {
        if (simplePlayer.isPositionAvailable())
            // Updated only when a position is available; otherwise the previous value is returned
            // unchanged.
            cachedResumePosition = simplePlayer.getResumePosition() + helioAdsLoader.getContentPositionMs()

        return cachedResumePosition
    }

    override fun release() {
        // The player is stopped before being released, and the ads loader is released last.
        simplePlayer.stop()
        simplePlayer.release()
        helioAdsLoader.release()
    }

    override fun preload(
        media: PositionSource,
        preloadDuration: Long
    ) {
        simplePlayer.preload(media, preloadDuration)
    }

    override fun getPlaybackLooper() = simplePlayer.getPlaybackLooper()

    override fun clear(reset: Boolean) = simplePlayer.clear(reset)

    override fun canPlay(media: PositionSource): Boolean = simplePlayer.canPlay(media)

    override fun getPlaybackState(): Int = simplePlayer.getPlaybackState()

    override fun pause() = simplePlayer.pause()

    override fun stop() = simplePlayer.stop()

    init {
        // Runs once at construction, binding the view's subtitle view to the wrapped player.
        simplePlayer.setSubtitleView(videoViewProvider.subtitleView)
    }
}
