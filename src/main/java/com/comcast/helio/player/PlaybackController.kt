/*
 * Adapts an ExoWrapper to the Player, PlayerControls and ExtendedPlayerControls interfaces, and
 * most calls are forwarded to it unchanged. Construction wires three bridges into the event
 * subscription manager: a one-shot duration subscription, a volume forwarder, and a playlist
 * dispatcher that republishes item callbacks as preload events. The preloadedItems map is the
 * state shared by preload, the dispatcher and removePreloadedItem, translating the wrapper's
 * MediaItems back into the caller's PositionSource values. load requires a non-null
 * mediaSourceProvider and consumes the constructor's resume position on its first call.
 */
package com.comcast.helio.player

import android.net.Uri
import android.view.View
import com.comcast.helio.player.playlist.AdTrackingDispatcher
import com.comcast.helio.subscription.DurationChangedEvent
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.PreloadErrorEvent
import com.comcast.helio.subscription.PreloadEvent
import com.comcast.helio.subscription.VolumeChangedEvent
import controls.ExtendedPlayerControls
import controls.Player
import controls.PlayerControls
import app.dash.AdAwareBookmark
import app.drm.DrmSessionConfig
import drm.getUuid
import app.player3.LogLevel
import logging.LogTag
import logging.genLogTag
import app.mediasource.MediaSourceProvider
import app.position.PositionSource
import timerange.SeekableTimeRange
import app.player.volume.VolumeListener
import exo.wrapper.ExoWrapper
import exo.wrapper.SubtitleViewHolder
import y3.MediaItem
import androidx.media3.exoplayer.source.preload.PreloadException
import java.util.concurrent.ConcurrentHashMap

internal class PlaybackController(
    private val exoWrapper: ExoWrapper,
    eventSubscriptionManager: EventSubscriptionManager,
    private val mediaSourceProvider: MediaSourceProvider?,
    private var resumePositionMs: Long,
    private val requiresReset: Boolean,
    private val adAwarePlayerStartPositionUpdater: AdAwareBookmark?
) : Player, PlayerControls, ExtendedPlayerControls {
    /**
     * Built on first use from this instance, so a controller that never logs never creates its
     * tag.
     */
    private val logTag by lazy { LogTag(genLogTag(this)) }
    /**
     * Holds the last view passed to setVideoView until release drops the reference.
     */
    private var surfaceView: View? = null
    /**
     * Maps each MediaItem built by preload back to the PositionSource it came from; entries are
     * added only by preload and removed only by removePreloadedItem.
     */
    private val preloadedItems = ConcurrentHashMap<MediaItem, PositionSource>()
    /**
     * Starts true and changes only through markNotReady and markReady; isReady just reports it.
     */
    private var ready = true

    init {
        // subscribeOnce means only the first reported duration becomes the fallback start
        // position; later duration changes do not update it.
        eventSubscriptionManager.subscribeOnce(DurationChangedEvent::class.java) {
            exoWrapper.setFallbackStartPositionMs(it.durationMs)
        }

        // Republishes every volume change from the wrapper as a VolumeChangedEvent.
        val volumeForwarder = VolumeForwarder(eventSubscriptionManager)
        exoWrapper.addVolumeListener(volumeForwarder)

        exoWrapper.setPlaylist(object : AdTrackingDispatcher {
            override fun onItemUsedByPlayer(mediaItem: MediaItem) {
                // Items the wrapper reports that were not registered through preload, such as
                // media from loadWithNewMedia, are ignored without publishing anything.
                val item = preloadedItems[mediaItem] ?: return
                eventSubscriptionManager.publish(PreloadEvent(item, PreloadEvent.PreloadState.USED_BY_PLAYER))
            }

            override fun onItemStarted(mediaItem: MediaItem) {
                val item = preloadedItems[mediaItem] ?: return
                eventSubscriptionManager.publish(PreloadEvent(item, PreloadEvent.PreloadState.STARTED))
            }

            override fun onItemCompleted(mediaItem: MediaItem) {
                val item = preloadedItems[mediaItem] ?: return
                eventSubscriptionManager.publish(PreloadEvent(item, PreloadEvent.PreloadState.COMPLETED))
            }

            // Failures are published as a separate PreloadErrorEvent carrying the exception rather
            // than as another PreloadEvent state.
            override fun onItemError(error: PreloadException, mediaItem: MediaItem) {
                val item = preloadedItems[mediaItem] ?: return
                eventSubscriptionManager.publish(PreloadErrorEvent(item, error))
            }
        })
    }

    override fun getSeekableTimeRange(): SeekableTimeRange = exoWrapper.metrics

    override fun preload(media: PositionSource, preloadDuration: Long) {
        // Preloaded items are built without DRM, and the entry is stored before preloadMediaItem
        // runs so a callback arriving during or after that call can find it.
        val mediaItem = buildMediaItem(media, null)
        preloadedItems[mediaItem] = media
        exoWrapper.preloadMediaItem(mediaItem, preloadDuration)
    }

    override fun isReady(): Boolean = ready

    override fun getDroppedFrames(): Int = exoWrapper.droppedFrames

    override fun getLiveOffset(): Long? = exoWrapper.liveOffset

    override fun getPlayerView() = exoWrapper.playerViewInstance

    override fun getVideoView(): View = exoWrapper.videoView

    override fun clearPlayerView(view: SubtitleViewHolder?) = exoWrapper.clearPlayerView(view)

    override fun setEmbeddedSubtitleStyle(applyEmbeddedSubtitleStyle: Boolean) =
        exoWrapper.setEmbeddedSubtitleStyleEnabled(applyEmbeddedSubtitleStyle)

    override fun setCaptionStyle(styleCompat: s6.a_2, textSize: Float?, textSizeUnit: Int) =
        exoWrapper.setCaptionStyle(styleCompat, textSize, textSizeUnit)

    override fun setSubtitleOffset(offsetInPixels: Int) = exoWrapper.setSubtitleOffset(offsetInPixels)

    override fun clearVideoView() {
        exoWrapper.clearVideoView()
    }

    override fun setVideoView(view: View) {
        surfaceView = view
        exoWrapper.setVideoView(view)
    }

    override fun setPlayerView(view: SubtitleViewHolder?) = exoWrapper.setPlayerView(view)

    override val playbackState: Int
        get() = exoWrapper.playbackState

    override val currentPositionOrStart: Long
        get() = exoWrapper.currentPositionOrStart

    override val analyticsTimestamp: Long
        get() = exoWrapper.analyticsTimestamp

    override val analyticsPeriod: Long
        get() = exoWrapper.analyticsPeriod

    fun getCurrentUrl(): String = exoWrapper.describeAnalytics()

    override val playbackLooper
        get() = exoWrapper.playbackLooper2

    /**
     * Only the state-change and discontinuity callbacks reach the caller; the first and third
     * listener slots get no-op lambdas.
     */
    fun setPlaybackCallbacks(onPlaybackStateChanged: (Int) -> Unit, onPositionDiscontinuity: (Int) -> Unit) =
        exoWrapper.addEventListeners({ _, _ -> }, onPlaybackStateChanged, {}, onPositionDiscontinuity)

    fun hasPlayableContent(): Boolean = exoWrapper.hasPlayableContent()

    fun hasSignal(signal: String): Boolean = exoWrapper.hasEventMessage(signal)

    /**
     * The block runs later on the playback handler's thread, not on the caller's.
     */
    fun postRunnable(runnable: () -> Unit) = exoWrapper.playbackHandler.post {
        runnable.invoke()
    }

    override fun setVolume(value: Float) {
        exoWrapper.setVolume(value)
    }

    override val volume: Float
        get() = exoWrapper.volume

    override fun setPlayWhenReady(value: Boolean) {
        exoWrapper.setPlayWhenReady(value)
    }

    /**
     * play and pause both go through setPlayWhenReady, so an override of that method also changes
     * these two.
     */
    override fun play() = setPlayWhenReady(true)

    override fun pause() = setPlayWhenReady(false)

    override val isPlaying: Boolean
        get() = exoWrapper.isPlaying

    override fun load() {
        // Throws IllegalArgumentException when the controller was built without a provider. If it
        // was built with resumePositionMs = 30000, the first load passes 30000 and a later load
        // passes the value assigned below.
        val mediaSourceProvider =
            requireNotNull(mediaSourceProvider) { "Called load with null MediaSourceProvider!" }
        exoWrapper.setMediaSourceProvider(mediaSourceProvider, adAwarePlayerStartPositionUpdater, resumePositionMs)
        // The resume position is used once, then set back to "unset"
        resumePositionMs = -9223372036854775807L
    }

    /**
     * Leaves the resumePositionMs field untouched; the parameter only reaches the start-position
     * updater, so with a null updater it is logged and then dropped.
     */
    override fun loadWithNewMedia(media: PositionSource, shouldAutoPlay: Boolean, resumePositionMs: Long, drmConfig: DrmSessionConfig?) {
        log(LogLevel.DEBUG) { "loadWithNewMedia media: $media, resumePositionMs: $resumePositionMs, shouldAutoPlay: $shouldAutoPlay" }

        val mediaItem = buildMediaItem(media, drmConfig)

        adAwarePlayerStartPositionUpdater?.onNewResumePosition(resumePositionMs)

        // Play-when-ready is set before the new item is loaded.
        exoWrapper.setPlayWhenReady(shouldAutoPlay)
        exoWrapper.loadMediaItem(mediaItem, adAwarePlayerStartPositionUpdater)
    }

    override fun reset() {
        exoWrapper.reset()
    }

    override fun stop() {
        // Whether stopping also resets is fixed per controller by the requiresReset constructor
        // argument.
        exoWrapper.stop(requiresReset)
    }

    override fun seekToStart(reset: Boolean) = exoWrapper.seekToStart(reset)

    override fun seekTo(timeMs: Long, exact: Boolean?) {
        if (timeMs == -10L) {
            // -10 is a marker value rather than a real position
            exoWrapper.prepare()
        } else {
            // Every other value, negative ones included, is passed straight to the wrapper.
            exoWrapper.seekTo(timeMs, exact)
        }
    }

    override fun removePreloadedItem(media: PositionSource): Boolean {
        log(LogLevel.DEBUG) { "removePreloadedItem media: $media" }

        // Linear search by PositionSource equality; if several keys map to equal media, only the
        // first found is removed.
        val item = preloadedItems.entries.firstOrNull { (_, url) -> url == media }
        if (item != null) {
            preloadedItems.remove(item.key)
            // The result is the wrapper's isPreloaded answer for that item after it leaves the
            // map, not whether an entry was removed.
            return exoWrapper.isPreloaded(item.key)
        }

        log(LogLevel.WARN) { "removePreloadedItem failed, media not found: $media" }
        // Unknown media only logs a warning and returns false; the map is unchanged.
        return false
    }

    override fun markNotReady() {
        ready = false
    }

    override fun markReady() {
        ready = true
    }

    override fun release() {
        exoWrapper.release()
        surfaceView = null
    }

    private inline fun log(level: LogLevel, message: () -> String) {
        // Passing NONE throws IllegalStateException even when logging is disabled, because the
        // check runs before isLoggable.
        check(level != LogLevel.NONE) {
            "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
        }
        // Being inline, the message lambda allocates nothing and is evaluated only when the level
        // is loggable.
        if (LogTag.isLoggable(level)) {
            LogTag.logger.log(level.priority, logTag, null, message())
        }
    }

    private fun buildMediaItem(media: PositionSource, drmConfig: DrmSessionConfig?): MediaItem {
        // media.value must be a String; any other type throws ClassCastException here.
        val uri = Uri.parse(media.value as String)
        // A DRM configuration is built only when drmConfig is non-null, from its key system's UUID
        // and license server URL; otherwise null is passed on.
        val drmMediaItem = drmConfig?.let {
            MediaItem.DrmConfiguration.Builder(it.keySystem.getUuid())
                .j(it.licenseServerUrl)
                .i()
        }

        return MediaItem.Builder()
            .k(uri)
            .g("application/dash+xml")
            .d(drmMediaItem)
            .a()
    }

    /**
     * Holds only the subscription manager, so it keeps no reference to the controller.
     */
    private class VolumeForwarder(val eventSubscriptionManager: EventSubscriptionManager) : VolumeListener {
        override fun onVolumeChanged(volume: Float) {
            eventSubscriptionManager.publish(VolumeChangedEvent(volume))
        }
    }
}
