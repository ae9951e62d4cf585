/*
 * Owns one ExoPlayer, built by either constructor with the same builder settings, and forwards
 * playback, view, subtitle, volume and listener calls to it. Media arrives through loadMediaItem
 * (a preloaded or factory-made source, else a plain MediaItem) or setMediaSourceProvider (one
 * source or a whole list), and both paths end in prepare. currentMediaSource and
 * occupiedMediaSources record what was loaded, so seekToStart, the DASH bookmark step and release
 * can act on it; stop and reset clear them. When an event subscription manager is given, audio
 * capability changes are published to it. release frees the DRM session, the capability receiver,
 * the preload manager and the player.
 */
package exo.wrapper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.PlayerMessage
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.m
import androidx.media3.exoplayer.n
import androidx.media3.exoplayer.q
import androidx.media3.exoplayer.s
import androidx.media3.exoplayer.dash.i0
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.manifest.DashManifest
import app.ads.AdBreakTracker
import app.dash.AdAwareBookmark
import app.dash.LivePositionMediaSource
import app.mediasource.FixedMediaSourceList
import app.mediasource.MediaSourceProvider
import app.player.volume.VolumeListener
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.CaptionStyleCompat
import com.comcast.helio.ads.insert.HelioAdsLoader
import com.comcast.helio.api.player.PlaybackComponents
import com.comcast.helio.api.player.PlayerSettings
import com.sky.core.player.sdk.playlist.Playlist
import com.comcast.helio.player.playlist.PreloadManager
import com.comcast.helio.subscription.AudioCapabilitiesChangedEvent
import com.comcast.helio.subscription.EventSubscriptionManager
import logging.LogTag
import logging.logD
import playback.clock.PlaybackClock

// Wraps an ExoPlayer instance and exposes the operations the rest of the player needs
internal class ExoWrapper {

    /**
     * The hex hash code is appended so that log lines from several wrapper instances can be told
     * apart.
     */
    private val logTag: String = LogTag.get(this, ExoWrapper::class.simpleName + '_' + Integer.toHexString(hashCode()))
    // the view receiving subtitle cues, registered as a player listener
    private var playerView: SubtitleViewHolder? = null
    /**
     * Registered on the player as an analytics listener during construction, and read back through
     * metrics, analyticsTimestamp, analyticsPeriod and describeAnalytics.
     */
    val analytics = PlaybackClock(this)
    // internal instance of player
    private val player: ExoPlayer
    /**
     * Used only in release, to free the DRM session of the current item; the second constructor
     * leaves it null.
     */
    private val drmSessionManagerProvider: DrmSessionManagerProvider?
    // the surface or texture view the video is rendered into
    private var videoView: View? = null
    /**
     * The source most recently handed to the player; seekToStart and applyDashStartPositionUpdater
     * read it, and stop, reset and release null it.
     */
    private var currentMediaSource: MediaSource? = null
    /**
     * Non-null only after prepareSourceList, which marks list mode; in that mode
     * applyDashStartPositionUpdater does nothing.
     */
    private var occupiedMediaSources: List<MediaSource>? = null
    /**
     * Passed as the start index in prepareSourceList; it starts at -1.
     */
    private var pendingWindowIndex: Int = -1
    private val eventSubscriptionManager: EventSubscriptionManager?
    private var audioCapabilitiesReceiver: AudioCapabilitiesReceiver? = null
    /**
     * Stays null when the second constructor is used, so createMediaSource then returns null
     * unless a preloaded source exists.
     */
    private var mediaSourceFactory: MediaSource.Factory? = null
    /**
     * Likewise left null by the second constructor, which turns every preload call into a no-op.
     */
    private var preloadManager: PreloadManager? = null
    private var playlist: com.comcast.helio.player.playlist.Playlist? = null
    // position returned when the player reports no positive current position
    private var fallbackStartPositionMs: Long = 0L

    /**
     * Full constructor; a null mediaSourceFactory is replaced inside the player builder by
     * createMediaSourceFactory, but the field keeps null.
     */
    constructor(
        context: Context,
        renderersFactory: RenderersFactory,
        mediaSourceFactory: MediaSource.Factory?,
        trackSelector: TrackSelector,
        loadControl: LoadControl,
        drmSessionManagerProvider: DrmSessionManagerProvider?,
        bandwidthMeter: BandwidthMeter,
        eventSubscriptionManager: EventSubscriptionManager?,
        playbackSpeedControlFactory: PlaybackComponents,
        playerSettings: PlayerSettings,
        preloadManager: PreloadManager
    ) {
        this.mediaSourceFactory = mediaSourceFactory
        // Speed controls and configurePlayerBuilder are applied before build, so both constructors
        // share the same audio and builder settings.
        this.player = ExoPlayer.Builder(
            context,
            renderersFactory,
            mediaSourceFactory ?: createMediaSourceFactory(context),
            trackSelector,
            loadControl,
            bandwidthMeter,
            DefaultAnalyticsCollector(Clock.DEFAULT)
        ).s(playbackSpeedControlFactory.createSpeedControl()).setLivePlaybackSpeedControl(playbackSpeedControlFactory.createLivePlaybackSpeedControl()).configurePlayerBuilder(playerSettings).build()
        this.drmSessionManagerProvider = drmSessionManagerProvider

        player.addAnalyticsListener(analytics.analyticsListener)
        this.eventSubscriptionManager = eventSubscriptionManager
        this.preloadManager = preloadManager
        configureAudioCapabilities(context)
    }

    /**
     * Reduced constructor with no DRM provider, preload manager or external source factory.
     */
    constructor(
        context: Context,
        renderersFactory: RenderersFactory,
        trackSelector: TrackSelector,
        eventSubscriptionManager: EventSubscriptionManager?,
        playbackSpeedControlFactory: PlaybackComponents,
        playerSettings: PlayerSettings
    ) {

        // The player gets its own default source factory, so loadMediaItem's fallback to a plain
        // MediaItem still plays.
        this.player = ExoPlayer.Builder(
            context,
            renderersFactory,
            createMediaSourceFactory(context)
        ).setTrackSelector(trackSelector).s(playbackSpeedControlFactory.createSpeedControl()).setLivePlaybackSpeedControl(playbackSpeedControlFactory.createLivePlaybackSpeedControl()).configurePlayerBuilder(playerSettings).build()

        this.drmSessionManagerProvider = null

        player.addAnalyticsListener(analytics.analyticsListener)
        this.eventSubscriptionManager = eventSubscriptionManager

        configureAudioCapabilities(context)
    }

    /**
     * Creates a new Handler on the playback looper on each access.
     */
    val playbackHandler get() = Handler(player.playbackLooper)
    val playbackLooper2: Looper get() = player.playbackLooper
    val playbackState get() = player.playbackState
    /**
     * ensureUpdated is called before droppedBufferCount is read so the count is current; the value
     * is 0 while no video decoder counters exist.
     */
    val droppedFrames get() = player.videoDecoderCounters?.let { it.ensureUpdated(); it.droppedBufferCount } ?: 0
    val metrics get() = analytics.presentationRange
    val playerViewInstance get() = playerView
    val videoView2 get() = videoView
    val volume get() = player.volume

    /**
     * True once any media has given the player a non-empty timeline.
     */
    fun hasPlayableContent() = player.currentTimeline != Timeline.EMPTY

    /**
     * Only a DASH manifest is searched, and only the events of the period now playing. Each event
     * payload is decoded as UTF-8 and checked for the signal as a substring, so the signal "ad"
     * also matches a payload containing "load".
     */
    fun hasEventMessage(signal: String): Boolean {
        val manifest = player.currentManifest
        (manifest as? DashManifest)?.let { dashManifest ->

            dashManifest.getPeriod(player.currentPeriodIndex)?.let { period ->
                period.eventStreams?.forEach { eventStream ->
                    eventStream.events.forEach { eventMessage ->
                        if (String(eventMessage.messageData!!, Charsets.UTF_8).contains(signal)) {
                            return true
                        }
                    }
                }
            }
        }
        return false

    }

    /**
     * Forwarded only when a preload manager exists.
     */
    fun preloadMediaItem(mediaItem: y3.r_2, preloadDuration: Long) {
        preloadManager?.preloadMediaItem(mediaItem, preloadDuration)
    }

    /**
     * A preloaded source is used first, then one from the factory; when neither exists the raw
     * MediaItem goes to the player's own factory.
     */
    fun loadMediaItem(mediaItem: y3.r_2, adAwarePlayerStartPositionUpdater: AdAwareBookmark?) {
        val mediaSource = createMediaSource(mediaItem)
        if (mediaSource != null) {
            currentMediaSource = mediaSource
            player.setMediaSource(mediaSource)
            (mediaSource as? DashMediaSource)?.let {
                if (adAwarePlayerStartPositionUpdater != null) {
                    it.i0(adAwarePlayerStartPositionUpdater)
                }
            }
        } else {
            currentMediaSource = null
            player.setMediaItem(mediaItem.mediaItem)
        }
        // Called on both paths, so loading always starts preparation.
        player.prepare()
    }

    /**
     * A FixedMediaSourceList is loaded whole, and any other provider gives only its first source.
     * With a bookmark updater, a single source starts at C.TIME_UNSET, so resumePositionMs 60000
     * is dropped and the start position is left to the updater, which is applied after prepare.
     */
    fun setMediaSourceProvider(mediaSourceProvider: MediaSourceProvider, adAwarePlayerStartPositionUpdater: AdAwareBookmark? = null, resumePositionMs: Long = C.TIME_UNSET) {
        if (mediaSourceProvider is FixedMediaSourceList) {
            prepareSourceList(mediaSourceProvider, resumePositionMs)
        } else {
            prepareSingleSource(mediaSourceProvider, if (adAwarePlayerStartPositionUpdater != null) C.TIME_UNSET else resumePositionMs)
        }
        adAwarePlayerStartPositionUpdater?.let { applyDashStartPositionUpdater(it) }
    }

    fun release() {
        // The DRM session is looked up from the current item before the field is cleared;
        // afterwards the item would no longer be known.
        currentMediaSource?.let { drmSessionManagerProvider?.get(it.mediaItem)?.release() }
        currentMediaSource = null
        // A RuntimeException from unregister is swallowed so the rest of release still runs.
        try {
            audioCapabilitiesReceiver?.unregister()
        } catch (_: RuntimeException) {
        }
        preloadManager?.release()
        player.release()
        playerView?.clearCues()
    }

    fun isPreloaded(mediaItem: y3.r_2): Boolean {
        return preloadManager?.isPreloaded(mediaItem) == true
    }

    /**
     * The field is cleared whatever view is passed; only the passed view is removed as a listener.
     */
    fun clearPlayerView(view: SubtitleViewHolder?) {
        playerView = null
        view?.let { player.removeListener(it) }
    }

    /**
     * Replaces the playlist with the current source alone. reset true starts at index 0 from its
     * default position, and false passes -1 as the index. Returns null and does nothing when no
     * source is loaded, for example after stop.
     */
    fun seekToStart(reset: Boolean) =
        currentMediaSource?.let {
            player.setMediaSources(
                listOf(it),
                if (reset) {
                    0
                } else {
                    -1
                },
                C.TIME_UNSET
            )
            player.prepare()
        }

    fun seekTo(positionMs: Long, exact: Boolean?) {
        // Seek parameters stay on the player and also govern later seeks; null restores
        // SeekParameters.DEFAULT.
        player.setSeekParameters(
            when (exact) {
                true -> SeekParameters.EXACT
                false -> SeekParameters.CLOSEST_SYNC
                null -> SeekParameters.DEFAULT
            }
        )
        player.seekTo(positionMs)
    }

    fun prepare() {
        player.prepare()
    }

    fun setEmbeddedSubtitleStyleEnabled(applyEmbeddedSubtitleStyle: Boolean) {
        playerView?.setEmbeddedStyleEnabled(applyEmbeddedSubtitleStyle)
    }

    fun addAnalyticsListener(listener: AnalyticsListener) {
        player.addAnalyticsListener(listener)
    }

    fun setFallbackStartPositionMs(bookmarkMs: Long) {
        fallbackStartPositionMs = bookmarkMs
    }

    fun addVolumeListener(listener: VolumeListener) {
        // Each call adds a new analytics listener, and none is removed here.
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onVolumeChanged(
                eventTime: AnalyticsListener.EventTime,
                volume: Float
            ) {
                listener.onVolumeChanged(volume)
            }
        })
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        player.playWhenReady = playWhenReady
    }

    /**
     * Adapts one Player.Listener to four callbacks; the timeline is wrapped in a TimelineHolder
     * before it is passed on.
     */
    fun addEventListeners(onTimelineChangedFn: (timeline: TimelineHolder, reason: Int) -> Unit, onPlaybackStateChanged: (newPlaybackState: Int) -> Unit, onPlayerErrorFn: (Exception) -> Unit, onPositionDiscontinuityFn: (reason: Int) -> Unit) {
        player.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                onPositionDiscontinuityFn(reason)
            }

            override fun onPlayerError(error: PlaybackException) {
                onPlayerErrorFn(error)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                onPlaybackStateChanged(playbackState)
            }

            override fun onTimelineChanged(
                timeline: Timeline,
                reason: Int
            ) {
                onTimelineChangedFn(TimelineHolder(y3.f0_2(timeline)), reason)
            }
        })
    }

    fun setPlaylist(value: com.comcast.helio.player.playlist.Playlist?) {
        // Only a non-null playlist reaches the preload manager, but the field is updated either
        // way.
        if (value != null) {
            preloadManager?.setPlaylist(value)
        }
        this.playlist = value
    }

    fun addPlayerListener(listener: Player.Listener) {
        player.addListener(listener)
    }

    fun setCaptionStyle(styleCompat: CaptionStyleCompat, textSize: Float?, textSizeUnit: Int) {
        playerView?.let {
            it.setStyle(styleCompat)
            // A null textSize keeps the current size and applies only the style.
            textSize?.let { newTextSize ->
                it.setTextSize(textSizeUnit, newTextSize)
            }
        }
    }

    /**
     * The previous view is detached first, so at most one view set here listens for cues.
     */
    fun setPlayerView(view: SubtitleViewHolder?) {
        clearPlayerView(this.playerView)
        this.playerView = view
        view?.let { player.addListener(it) }
    }

    fun setSubtitleOffset(offsetInPixels: Int) {
        playerView?.setBottomPadding(offsetInPixels)
    }

    fun attachAdsLoader(adsLoader: HelioAdsLoader) {
        adsLoader.setPlayer(player)
    }

    /**
     * Any view other than a SurfaceView or TextureView throws, and the stored videoView is then
     * left unchanged.
     */
    fun setVideoView(view: View) {
        when (view) {
            is SurfaceView -> player.setVideoSurfaceView(view)
            is TextureView -> player.setVideoTextureView(view)
            else -> {
                throw IllegalArgumentException("ExoWrapper may only set a SurfaceView or TextureView for its Video View")
            }
        }
        videoView = view
    }

    fun attachPrerollHandler(prerollAdEventHandler: AdBreakTracker) {
        prerollAdEventHandler.setPlayer(player)
    }

    fun setVolume(value: Float) {
        player.volume = value
    }

    /**
     * Clearing currentMediaSource makes seekToStart a no-op until new media is loaded; media items
     * are removed only when reset is true.
     */
    fun stop(reset: Boolean) {
        currentMediaSource = null
        player.stop()
        playerView?.clearCues()
        if (reset) {
            player.clearMediaItems()
        }
    }

    /**
     * Drops the media and both source records but does not call stop.
     */
    fun reset() {
        player.clearMediaItems()
        currentMediaSource = null
        occupiedMediaSources = null
    }

    fun clearVideoView() {
        player.clearVideoSurface()
        videoView = null
    }

    fun createMessage2(target: PlayerMessage.Target): PlayerMessage {
        return player.createMessage(target)
    }

    fun setSkipSilenceEnabled(enabled: Boolean) {
        player.skipSilenceEnabled = enabled
    }

    val contentPosition get() = player.contentPosition
    fun describeAnalytics() = analytics.toString()
    /**
     * A position of 0 or less is replaced by the fallback, so 0 with a fallback of 90000 gives
     * 90000.
     */
    val currentPositionOrStart get() = player.currentPosition.takeIf { it > 0 } ?: fallbackStartPositionMs

    val totalBufferedDuration get() = player.totalBufferedDuration
    /**
     * C.TIME_UNSET, which the player returns when no live offset is known, becomes null.
     */
    val liveOffset get() = with(player.currentLiveOffset) { if (this != C.TIME_UNSET) this else null }
    val bufferedPosition: Long get() = player.bufferedPosition
    val repeatMode: Int get() = player.repeatMode
    val currentMediaItemIndex: Int get() = player.currentMediaItemIndex
    val analyticsTimestamp: Long get() = analytics.currentPresentationTimeUs
    val duration: Long get() = player.duration
    val analyticsPeriod: Long get() = analytics.elapsedPresentationTimeMs
    val isPlaying: Boolean get() = player.isPlaying

    private companion object {
        /**
         * Takes the manager as a parameter because the companion has no access to instance fields.
         */
        private fun onAudioCapabilities(
            eventSubscriptionManager: EventSubscriptionManager,
            audioCapabilities: AudioCapabilities
        ) {
            eventSubscriptionManager.publish(AudioCapabilitiesChangedEvent(audioCapabilities))
        }
    }

    /**
     * Takes only the first source and throws when the provider gives none. Setting
     * occupiedMediaSources to null marks single mode for applyDashStartPositionUpdater.
     */
    private fun prepareSingleSource(mediaSourceProvider: MediaSourceProvider, bookmarkMs: Long) {
        val mediaSource = mediaSourceProvider.mediaSources.firstOrNull()
            ?: throw IllegalArgumentException("MediaSourceProvider did not provide MediaSource!")

        currentMediaSource = mediaSource
        occupiedMediaSources = null
        player.setMediaSource(mediaSource, bookmarkMs)
        player.prepare()
    }

    /**
     * The whole list goes to the player at pendingWindowIndex, and the last source is recorded as
     * current. For an empty list, last() throws NoSuchElementException after the player has
     * already received the list.
     */
    private fun prepareSourceList(mediaSourceProvider: MediaSourceProvider, bookmarkMs: Long) {
        val mediaSourceList = mediaSourceProvider.mediaSources
        occupiedMediaSources = mediaSourceList
        player.setMediaSources(mediaSourceList, pendingWindowIndex, bookmarkMs)
        currentMediaSource = mediaSourceList.last()
        player.prepare()
    }

    /**
     * The receiver is created and registered only when an event subscription manager exists, and
     * each reported capability change is then published as an AudioCapabilitiesChangedEvent.
     */
    private fun configureAudioCapabilities(context: Context) {
        player.addAnalyticsListener(analytics.analyticsListener)
        eventSubscriptionManager
            ?.let { eventSubscriptionManager ->
                AudioCapabilitiesReceiver.Listener { audioCapabilities: AudioCapabilities -> onAudioCapabilities(eventSubscriptionManager, audioCapabilities) }.let {
                    audioCapabilitiesReceiver = AudioCapabilitiesReceiver(context, it, AudioAttributes.DEFAULT, null).apply { register() }
                }
            }
    }

    /** apply on [AdAwareBookmark] and DASH stream */
    private fun applyDashStartPositionUpdater(player: AdAwareBookmark) {
        // Applies only in single-source mode with a loaded source. A LivePositionMediaSource is
        // unwrapped once to reach an inner DashMediaSource; any other source leaves toApply null,
        // and nothing happens.
        val toApply = if (currentMediaSource == null || occupiedMediaSources != null) {
            null
        } else {
            (currentMediaSource as? DashMediaSource) ?: (currentMediaSource as? LivePositionMediaSource)?.let { currentMediaSource ->
                currentMediaSource.mediaSource as? DashMediaSource
            }
        }
        toApply?.i0(player)
    }

    private fun ExoPlayer.Builder.configurePlayerBuilder(playerSettings: PlayerSettings) =
        apply {
            q(3500)
            n(3500)

            // audioCodecFallback chooses between m(1) and m().
            if (playerSettings.audioCodecFallback) {
                m(1)
            } else {
                m()
            }

            when {
                // for the overlayPlayer it does not store/maintain any AudioAttributes or handleAudioFocus
                playerSettings.overlayPlayer -> {
                    // Audio attributes are left unset here, so this player does not request audio
                    // focus.
                    logTag.logD { "building overlayPlayer: will not set any audio attributes to prevent player requesting audio focus" }
                }

                else -> {
                    logTag.logD { "building primary player: setting audio attributes with USAGE_MEDIA, handleAudioFocus=${playerSettings.handleAudioFocus}" }
                    // The primary player uses USAGE_MEDIA and takes audio focus only when
                    // handleAudioFocus is true.
                    setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).build(), playerSettings.handleAudioFocus)
                }
            }
        }

    /**
     * Default extractors, with subtitles parsed during extraction.
     */
    private fun createMediaSourceFactory(context: Context): MediaSource.Factory =
        DefaultMediaSourceFactory(context, DefaultExtractorsFactory()).apply { experimentalParseSubtitlesDuringExtraction(true) }

    /**
     * A preloaded source takes precedence; null results when neither the preload manager nor the
     * factory supplies one.
     */
    private fun createMediaSource(mediaItem: y3.r_2): MediaSource? =
        preloadManager?.getPreloadedMediaSource(mediaItem) ?: mediaSourceFactory?.createMediaSource(mediaItem.mediaItem)

}
