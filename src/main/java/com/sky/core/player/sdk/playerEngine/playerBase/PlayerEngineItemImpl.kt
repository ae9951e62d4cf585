package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.ads.AdBreak
import com.comcast.helio.ads.AdInsertionMode
import com.comcast.helio.ads.AsyncAltContentProvider
import com.comcast.helio.api.HelioVideoEngine
import android.os.Handler
import android.os.Looper
import android.view.accessibility.CaptioningManager

import app.ads.ElteRoSetUpData
import app.position.Position2
import com.comcast.helio.ads.Scte35Signal
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.subscription.ElteRoCompleteEvent
import com.comcast.helio.subscription.PlayerErrorEvent
import com.comcast.helio.offline.OfflineLicenseManager
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.comcast.helio.util.ObservableCap
import com.comcast.helio.subscription.Event
import com.comcast.helio.subscription.ManifestDownloadEvent
import com.comcast.helio.api.player.PlayerComponentFactory
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.debug.DebugVideoView
import com.sky.core.player.sdk.debug.DeviceHealthCollector
import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.downloads.internal.DownloadEventManager
import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManager
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekController
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.DualMethodStallChecker
import com.sky.core.player.sdk.sessionController.InternalPlaybackEventListener
import com.sky.core.player.sdk.sessionController.PlayerUseStrategy
import com.sky.core.player.sdk.sessionController.StateHistory
import com.sky.core.player.sdk.shared.StitchedAdvert
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationABRSettingsManager
import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.DateUtil
import com.sky.core.player.sdk.util.UrlUtil

import playercore.AllocCacheStats
import stitching.StitchedTimelineEntry
import drm.DrmConfig
import timerange.SeekableTimeRange
import com.comcast.helio.offline.OfflineLicense
import app.media.offline.OfflineMediaItem
import app.position.PositionSource as MediaItem
import logging.Logger
import logging.Logger2
import app.player3.LogLevel

import java.util.ArrayDeque
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.sync.Mutex

import android.content.Context
import androidx.media3.common.MediaItem as Media3Item
import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import app.player.errors.PlayerError
import app.player3.SessionItemBase
import app.player3.ThumbnailData
import com.comcast.helio.subscription.PlaybackSuppressionReason
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.playlist.SessionItemListener
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import playback.PlaybackClock
import subtitles.SelectionSource
import org.kodein.di.DI
import org.kodein.di.instance

/** The name the live and VOD items extend. */
internal typealias PlayerEngineItemBase = PlayerEngineItemImpl

internal abstract class PlayerEngineItemImpl constructor(
    private val videoPlayerView: VideoPlayerView,
    private val capabilities: Capabilities,
    private val configuration: Configuration,
    private val playbackType: PlaybackType,
    private var internalPlaybackEventListener: InternalPlaybackEventListener? = null,
    private val drmDelegate: DrmDelegate? = null,
    internal val kodein: DI,
    private var playerUseStrategy: PlayerUseStrategy,
    private val overlayPlayer: Boolean = false,
) : BasePlayerEngineItem(kodein),
    DataCollector<PlaybackData>,
    PlaybackErrorInducer {
    companion object {
        private val SEEKING_BACKWARDS_DURING_ADBREAK_THRESHOLD_RANGE: IntProgression = IntProgression.fromClosedRange(1, 200, 1)

        private const val CLEAR_TRACK_DELAYED_OPERATION = 50L

        /**
         * Kept as a constant so the marker string is written in one place.
         */
        private const val NIELSEN_ID3_PAYLOAD_MARKER: String = "www.nielsen.com"

        private const val STITCHED_TIMELINE_POOL_SIZE: Int = 10

        /**
         * Public, unlike the other constants, so code outside this companion can match on this ID3
         * entry id.
         */
        const val HARMONIC_SLE_END_ID3_ENTRY_ID: String = "TXXX"

        private const val TICK_INTERVAL_MS = 500L
    }

    private var positionResumedOnStartMs: Long = 0
    /**
     * Declared lateinit, so any read before assignment throws.
     */
    private lateinit var log: String

    internal var isAdCurrentlyPlaying: Boolean = false
    private var hasNotifiedListenersThatStreamHasThumbnails: Boolean = false
    private var lastPlaybackRateSpeed: Float = 0f
    private var combinedBitrate: CombinedBitrate? = null
    private var thumbnailManager: ThumbnailManager? = null
    internal var playoutResponse: PlayoutResponse? = null
    private var currentMaxBitrateCap: Int? = null
    private var currentMaxResolutionCap: Pair<Int, Int>? = null
    private var currentAudioTrackBitrate: Int = 0

    internal var isSsaiEnabled: Boolean = false

    internal var debugVideoView: DebugVideoView? = null

    private var startedPlaybackWithinMainAsset: Boolean = false
    private val allocCacheReadStats: AllocCacheStats = AllocCacheStats()
    private val allocCacheWriteStats: AllocCacheStats = AllocCacheStats()
    /**
     * Dependencies declared "by kodein.instance()" are resolved lazily on first access, not when
     * the item is constructed.
     */
    private val captioningManager: CaptioningManager by kodein.instance()
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread no matter which
     * thread posts it.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    internal val seekController: SeekController by kodein.instance()
    internal val clock: Clock by kodein.instance()
    private val dateUtil: DateUtil by kodein.instance()
    internal val urlUtil: UrlUtil by kodein.instance()
    private val mediaFactory: MediaFactory by kodein.instance()
    private val offlineLicenseManager: OfflineLicenseManager by kodein.instance()
    private val downloadEventManager: DownloadEventManager by kodein.instance()
    /**
     * Must be set before the player getter or any logging runs; reading an uninitialised lateinit
     * throws.
     */
    internal lateinit var tag: String

    private val playerComponentFactoryCreator: PlayerComponentFactoryCreator by kodein.instance()
    private lateinit var videoEngineBuilder: HelioVideoEngineBuilder
    private val playerComponentFactory: PlayerComponentFactory by lazy { playerComponentFactoryCreator.createDefault() }
    internal var player: HelioVideoEngine? = null
        get() {
            // The getter only logs on access after release and still hands back the stored engine,
            // so callers must not rely on it being null once released.
            if (isPlayerReleased) {
                Logger.log(tag) { "call to player when it was already released" }
            }
            return field
        }
    private var manifestDownloadEvent: ManifestDownloadEvent? = null

    private var videoDebugEventProvider: VideoDebugEventProvider? = null

    private var asyncAltContentProvider: AsyncAltContentProvider? = null

    internal val stuckSubtitleRemover: StuckSubtitleRemover by kodein.instance()
    private var buildPlayerForPreload: Boolean = false
    private var stallType: DualMethodStallChecker.StallCause? = null
    private val networkStats: NetworkStats by kodein.instance()

    private val videoQualitySelector: MaximumVideoQualitySelector by kodein.instance()
    private val remoteConfigABRSettingsManager: RemoteConfigurationABRSettingsManager by kodein.instance()
    private var playerEngineLoadParams: PlayerEngineLoadParams? = null
    private val helioAudioTrackFilter: media.audio.AudioTrackFilter2 by kodein.instance()
    private var media: MediaItem? = null
    /**
     * The pool size is only the initial capacity; ArrayDeque grows past it, so it never limits how
     * many entries are queued. ArrayDeque also rejects null elements.
     */
    internal val stitchedTimelinePool: Queue<StitchedTimelineEntry> =
        ArrayDeque<StitchedTimelineEntry>(STITCHED_TIMELINE_POOL_SIZE).apply { repeat(STITCHED_TIMELINE_POOL_SIZE) { offer(StitchedTimelineEntry()) } }
    internal val stallChecker: DualMethodStallChecker by kodein.instance()


    /**
     * Read by adIsStalled for the threshold it logs, so it must be assigned before any stall is
     * reported.
     */
    public lateinit var sessionOptions: SessionOptions

    private val ssaiAdBreakManager: SSAIAdBreakManager by kodein.instance()
    private var drmConfig: DrmConfig? = null
    private var offlineLicense: OfflineLicense? = null

    private var prefetchBitrateSelector: PrefetchBitrateSelector? = null
    /**
     * Stays null until a ticker is created; code reading it must handle that case.
     */
    internal var tickerChannel: ReceiveChannel<Unit>? = null
    private var isFirstBufferingEvent: Boolean = false
    /**
     * Atomic so that compareAndSet can let exactly one caller start ticker sampling even if
     * several race.
     */
    private var tickerBasedSamplingStarted: AtomicBoolean = AtomicBoolean(false)
    private var currentSeekableTimeRange: SeekableTimeRange? = null

    /**
     * Null means no main-content playhead has been recorded yet.
     */
    private var lastKnownMainContentPlayhead: Long? = null
    private val deviceHealthCollector: DeviceHealthCollector by kodein.instance()
    internal val cvCueTriggerController: CvCueTriggerController by kodein.instance()
    private var wasSleEndEventNotified: Boolean = false
    private var currentInProgressAdBreak: AdBreakData? = null
    /**
     * ConcurrentHashMap lets this mapping be read and written from different threads. It rejects
     * null keys and values, and a repeated MediaItem replaces the earlier SessionItem.
     */
    private val mediaToSessionItemMap: ConcurrentHashMap<MediaItem, SessionItem> = ConcurrentHashMap()

    @Volatile
    private var isPlayerReleased: Boolean = false
    private lateinit var trackSelectorCap: ObservableCap
    private var dashManifestPatcher: DashManifestPatcher? = null
    /**
     * Plain mutable list, not synchronised; add and remove listeners from one thread.
     */
    private val adHocListeners: MutableList<AdHocHandler<*>> = mutableListOf()

    /**
     * Returns no items and reports type NONE, so registering it makes the engine take the async
     * alt-content path without inserting any content.
     */
    inner class NoOpAsyncAdProvider : AsyncAltContentProvider {
        public override suspend fun loadAdBreaks(): List<AdBreak> {
            return emptyList()
        }

        public override val mode: AdInsertionMode = AdInsertionMode.NONE
    }

    /**
     * The stalled advert is skipped rather than waited on, so playback moves past it. The message
     * logs the configured threshold, not the measured stall time.
     */
    private fun adIsStalled(stitchedAdvert: StitchedAdvert) {
        Logger.log(tag) {
            "Ad playback is stalled | Stalled threshold reached: " + sessionOptions.stallThresholdInMilliseconds
        }
        skipAdvert(stitchedAdvert)
    }

    // Installs a no-op alt content provider when the stream transport supports DAI.
    private fun addAdvertProvider() {
        // Any missing link in the chain, including an absent playoutResponse, yields null, and
        // isDaiCapableTransport then decides whether a provider is installed.
        val transport: String? = playoutResponse?.asset?.format?.transport
        if (isDaiCapableTransport(transport)) {
            // The same instance goes to the builder and to the field, so later reads of
            // asyncAltContentProvider see exactly what the engine was built with.
            val provider = NoOpAsyncAdProvider()
            // This writes to videoEngineBuilder, which is lateinit, so it must be initialised
            // before this runs.
            videoEngineBuilder.asyncAltContentProvider = provider
            asyncAltContentProvider = provider
        }
    }

    /**
     * Held while the last known playhead and play state are read or written, so seek handling and
     * ad-break handling do not interleave.
     */
    internal val lastKnownPlayheadMutex: Mutex = Mutex()
    internal val stateHistory: StateHistory = StateHistory()
    internal var lastKnownPlayState: PlayerState? = null
    internal open var lastKnownPlayhead: Long? = null
    /**
     * The registered listeners; forEachListener iterates this list directly.
     */
    internal val eventConsumer: MutableList<PlayerEngineItemListener> = mutableListOf()

    /** The engine's controls; null while no engine is built. */
    internal fun getPlayerControl(): HelioVideoEngine? = player

    internal fun forEachListener(action: (PlayerEngineItemListener) -> Unit) {
        for (listener in eventConsumer) action(listener)
    }

    /**
     * Runs the player's ticker routine; by default one playback time update.
     */
    open suspend fun runTicker() = playbackTimeChanged()

    /** The mapped ad break with this id: the one the item finds by id. */
    open fun obtainMappedAdBreak(adBreakId: String): AdBreakData? = findAdBreakById(adBreakId)

    // region Members the live and VOD items override

    /** The item's ad breaks as it knows them now. */
    abstract fun getAdBreakList(): List<AdBreakData>

    /** The ad break with this id, or null when the item does not map ad breaks itself. */
    abstract fun findAdBreakById(adBreakId: String): AdBreakData?

    /** True while an ad break holds playback (for instance a stalled preroll). */
    abstract fun isAdBreakActive(): Boolean

    /** The patcher the item's DASH manifests go through. */
    abstract fun buildManifestPatcher(response: app.playout.PlayoutResponse): DashManifestPatcher

    /** The listener call for a playback time inside an ad break; null when there is none to make. */
    protected abstract fun createAdBreakAction(playheadPosMs: Long, mainContentPlaybackTimeMS: Long): ((PlayerEventListener) -> Unit)?

    /** The listener call for a playback time in the main content. */
    protected abstract fun createMainContentAction(playheadPosMs: Long, mainContentPlaybackTimeMS: Long): (PlayerEventListener) -> Unit

    /** Lets the item add its own settings to the engine builder; the base adds none. */
    open fun configureBuilder(builder: HelioVideoEngineBuilder) {}

    /** Passes a new playhead (ms) on; items without live cues ignore it. */
    open fun updatePlayhead(playheadPosMs: Long) {}

    /** Passes playback progress (ms) on, e.g. to the cue triggers; the base does nothing. */
    open fun reportPlaybackProgress(playheadPosMs: Long, mainContentPlaybackTimeMS: Long) {}

    /** Builds the item's ad break mappers; the base has none. */
    open fun setUpAdBreakMappers(adBreakData: List<AdBreakData>, assetType: PlaybackType) {}

    /** Called with the ad breaks once loaded; the base keeps none. */
    open fun onAdBreaksLoaded(adBreakData: List<AdBreakData>, assetType: PlaybackType) {}

    /** Refreshes the item's ad breaks; the base has none to refresh. */
    open suspend fun refreshAdBreaks() {}

    /** Called with each new playhead position (ms). */
    protected open fun onPlayheadPositionChanged(playheadPosMs: Long) {}

    /** Called when an ElteRo ad session completes; items without ElteRo ignore it. */
    open fun onEvent(event: ElteRoCompleteEvent) {}

    /** Called with each SCTE-35 signal the engine reports; the base ignores them. */
    protected open fun onAdSignal(signal: Scte35Signal) {}

    /** The item's own handling of a player error; true when it handled the error, so the generic handling stops. */
    open fun handlePlayerError(event: PlayerErrorEvent): Boolean = false

    /** Where a live item starts playing; null leaves the engine's default. */
    open fun createPlaybackConfig(): Position2? = null

    /** The ElteRo DRM set-up data; null for items without ElteRo. */
    open fun createDrmSession(): ElteRoSetUpData? = null

    // endregion

    // region Members the live and VOD items call

    /** The seekable range last reported to the listeners. */
    internal var adPlaybackTracker: PlaybackClock = PlaybackClock(0L, 0L)

    /** Set by the VOD item when the playhead jumps forward while playing, until the seek is handled. */
    internal var isSeekPending: Boolean = false

    /** Set by the live item once playback goes on after the live pre-roll. */
    internal var playingAfterElteRo: Boolean = false

    /** True while the player is torn down and rebuilt (stream switch, ElteRo recovery). */
    private var isTransitioning: Boolean = false

    /** True once the player is released: ticks, stall checks and live-edge corrections stop then. */
    internal val isInitialized: Boolean get() = isPlayerReleased

    /** The ad breaks the item knows now (SSAI ones when SSAI is on). */
    internal val adBreaks: List<AdBreakData> get() = obtainAdBreaks()

    /** The session options the item was started with. */
    protected val options: SessionOptions get() = sessionOptions

    protected val playerState: PlaybackState? get() = currentPlayerState

    protected val playbackSuppressionReason: PlaybackSuppressionReason get() = suppressionReason

    private var tickerJob: Job? = null
    private val context: Context by kodein.instance()
    private var mediaItem: Media3Item? = null
    private var playbackOptions: app.player3.SessionOptions? = null
    private var playerInstructions: PlayerInstructions? = null
    private var subtitleAppearance: SelectionSource? = null
    private var subtitleVerticalOffsetPx: Int = 0
    private val seekQueue: MutableList<Pair<Long, Boolean>> = mutableListOf()
    private val preloadListeners: MutableList<com.sky.core.player.sdk.playlist.PreloadListener> = mutableListOf()

    init {
        tag = this::class.java.simpleName
    }

    protected fun setTransitioning(transitioning: Boolean) {
        isTransitioning = transitioning
    }

    protected fun isStreamSwitching(): Boolean = isTransitioning

    protected fun setPlayer(engine: HelioVideoEngine?) {
        player = engine
    }

    /** The engine built for this item, or null while none is built. */
    protected fun createHelioEngine(): HelioVideoEngine? = player

    /** The SSAI ad break store the items fill and read. */
    protected fun getAdBreakSource(): SSAIAdBreakManager = ssaiAdBreakManager

    /** Stores [clock] as the seekable range. */
    protected fun applyAdBreakSet(clock: PlaybackClock) {
        adPlaybackTracker = clock
    }

    /** The builder of the engine, made once with the item's own settings. */
    protected fun getHelioBuilder(): HelioVideoEngineBuilder {
        if (!this::videoEngineBuilder.isInitialized) {
            videoEngineBuilder = HelioVideoEngineBuilder()
            videoEngineBuilder.subscribe(ElteRoCompleteEvent::class.java) { onEvent(it) }
            videoEngineBuilder.subscribe(PlayerErrorEvent::class.java) { event ->
                if (!handlePlayerError(event)) notifyPlayerFatalError(event.error.exception, true)
            }
            configureBuilder(videoEngineBuilder)
            addAdvertProvider()
        }
        return videoEngineBuilder
    }

    private fun buildEngine(): HelioVideoEngine? {
        val item = mediaItem ?: return null
        val builder = getHelioBuilder()
        builder.seekToPosition = (createPlaybackConfig() as? app.position.TimePosition)?.positionMs?.takeIf { it >= 0 }
        builder.mediaSourceFactory = (media as? OfflineMediaItem)?.let { it::createSourceFactory }
        return builder.build(context, item).also {
            player = it
            isPlayerReleased = false
            it.exoPlayer.addListener(PlaybackStateReporter())
        }
    }

    /**
     * Tells the item's listeners the engine's playback state as it changes (and its errors), as
     * Media3 reports them.
     */
    private inner class PlaybackStateReporter : androidx.media3.common.Player.Listener {
        override fun onEvents(player: androidx.media3.common.Player, events: androidx.media3.common.Player.Events) {
            val state = when (player.playbackState) {
                androidx.media3.common.Player.STATE_IDLE -> PlaybackState.STOPPED
                androidx.media3.common.Player.STATE_ENDED -> PlaybackState.FINISHED
                androidx.media3.common.Player.STATE_BUFFERING ->
                    if (currentPlayerState == null || currentPlayerState == PlaybackState.LOADING) PlaybackState.LOADING else PlaybackState.REBUFFERING
                else -> if (player.isPlaying) PlaybackState.PLAYING else PlaybackState.PAUSED
            }
            if (state == currentPlayerState) return
            addPlayerState(state)
            forEachPlayerItem {
                onPlayerStateChanged(state)
                onPlayingStateChanged(state == PlaybackState.PLAYING)
            }
        }

        override fun onPlayerError(error: androidx.media3.common.PlaybackException) = notifyPlayerFatalError(error, true)

        /** The engine's audio and text tracks, as the track menus list them. */
        override fun onTracksChanged(tracks: androidx.media3.common.Tracks) {
            val engine = player ?: return
            val audioTracks = PlayerEngineTrackUtils.getAudioTrackMetaData(engine, capabilities)
            val textTracks = PlayerEngineTrackUtils.getTextTrackMetaData(engine).map {
                TextTrack(it.id, it.id.toString(), it.language, it.label, it.isSelected, it.format, it.forced)
            }
            forEachPlayerItem { onTracksChanged(audioTracks, textTracks) }
        }
    }

    /** Starts playback, building the engine first when none is built. */
    fun play() {
        (player ?: buildEngine())?.playerControls?.play()
        startTicker()
    }

    /** Stops playback and the ticker; the engine stays built. */
    fun stop() {
        stopTicker()
        player?.playerControls?.stop()
    }

    private fun startTicker() {
        if (tickerJob?.isActive == true) return
        tickerJob = asyncCoroutineScope.launch {
            while (isActive && !isPlayerReleased) {
                runTicker()
                delay(TICK_INTERVAL_MS)
            }
        }
    }

    private fun stopTicker() {
        tickerJob?.cancel()
        tickerJob = null
    }

    /** The live stream's start (wall clock ms), 0 when unknown. */
    protected fun getStreamStartTimeMs(): Long = player?.exoPlayer?.let { exo ->
        val timeline = exo.currentTimeline
        if (timeline.isEmpty) 0L
        else timeline.getWindow(exo.currentMediaItemIndex, Timeline.Window()).windowStartTimeMs.takeIf { it != C.TIME_UNSET } ?: 0L
    } ?: 0L

    protected fun seekToLiveEdge(liveEdgeMs: Long) {
        player?.seek(liveEdgeMs, false)
    }

    /** Ends ad tracking: no ad break is in progress any more. */
    protected fun stopAdTracking() {
        isAdCurrentlyPlaying = false
        currentInProgressAdBreak = null
    }

    /** An ad event carrying ad ids arrived; handlers waiting for it run. */
    protected fun onAdIdReceived(event: Event) {
        fireAdHocListeners(event, log = true)
    }

    fun handleHelioAdBreakCreationError(adBreakData: ads.model3.AdBreak, e: Exception) {
        Logger2.log(LogLevel.ERROR, tag) { "Failed to create Helio ad break ${adBreakData.identifier}: $e" }
    }

    fun handleHelioAdCreationError(adBreakData: ads.model3.AdBreak, adData: ads.model3.Ad, e: Exception) {
        Logger2.log(LogLevel.ERROR, tag) { "Failed to create Helio ad ${adData.identifier} of ${adBreakData.identifier}: $e" }
    }

    /** Tells the listeners of a fatal error; [stopImmediately] stops playback first. */
    fun notifyPlayerFatalError(exception: Exception, stopImmediately: Boolean) {
        if (stopImmediately) stop()
        val error = PlayerError(
            code = exception::class.simpleName ?: "UNKNOWN",
            message = exception.message,
            isFatal = true,
            lastKnownPosition = lastKnownPlayhead,
            cause = exception,
        )
        forEachPlayerItem { onPlayerError(error) }
    }

    /** Checks the playhead and the rendered frames for a stall; keeps the cause found. */
    suspend fun isPlayerStalled(currentPlayHead: Long): Boolean {
        val renderedFrames = withContext(mainThreadCoroutineScope.coroutineContext) {
            player?.exoPlayer?.videoDecoderCounters?.renderedOutputBufferCount?.toLong() ?: 0L
        }
        stallType = stallChecker.checkStall(currentPlayHead, renderedFrames)
        return stallType != null
    }

    /** One ticker step: reads the playhead, passes it on and tells the listeners. */
    suspend fun playbackTimeChanged() {
        if (isPlayerReleased) return
        val playheadPosMs = withContext(mainThreadCoroutineScope.coroutineContext) {
            if (isPlayerReleased) null else player?.position
        } ?: return
        val breaks = adBreaks
        val adBreak = breaks.firstOrNull { playheadPosMs >= it.startTime && playheadPosMs < it.startTime + it.totalDuration }
        val mainContentPlaybackTimeMS = playheadPosMs -
            breaks.filter { it.startTime + it.totalDuration <= playheadPosMs }.sumOf { it.totalDuration } -
            (adBreak?.let { playheadPosMs - it.startTime } ?: 0L)
        lastKnownPlayheadMutex.withLock {
            reportPlaybackProgress(playheadPosMs, mainContentPlaybackTimeMS)
            onPlayheadPositionChanged(playheadPosMs)
            seekToPosition(playheadPosMs)
            lastKnownMainContentPlayhead = mainContentPlaybackTimeMS
        }
        isAdCurrentlyPlaying = adBreak != null
        currentInProgressAdBreak = adBreak
        val action = if (adBreak != null) createAdBreakAction(playheadPosMs, mainContentPlaybackTimeMS)
        else createMainContentAction(playheadPosMs, mainContentPlaybackTimeMS)
        calcSeekableTimeRangeAndReportIfNew()
        if (action != null) {
            withContext(mainThreadCoroutineScope.coroutineContext) { forEachPlayerItem { action(this) } }
        }
    }

    // endregion

    // region PlayerEngineItemInternal

    override fun tag(): String = tag

    override suspend fun collect(): PlaybackData = PlaybackData(lastKnownPlayhead)

    override fun inducePlaybackError(error: Exception) {
        notifyPlayerFatalError(error, true)
    }

    override fun load(options: app.player3.SessionOptions) {
        configure(options)
        prepare()
    }

    override fun getPositionAndFlag(): Pair<Long, Boolean>? = seekQueue.removeFirstOrNull()

    override fun setPlaybackOptions(options: app.player3.SessionOptions) {
        playbackOptions = options
        // The engine's own reads (live start date, stall threshold) are of the older options; the
        // session's options carry those values (no DVR window of their own: the stream's stays).
        sessionOptions = SessionOptions(
            startAtDate = options.startAtDate,
            stallThresholdInMilliseconds = options.stallThresholdInMilliseconds,
        )
    }

    override fun release3() = release()

    override fun getPlayerInstructions(): PlayerInstructions? = playerInstructions

    override fun setPlayerInstructions(playerInstructions: PlayerInstructions) {
        this.playerInstructions = playerInstructions
    }

    override fun reset() {
        stop()
        clear()
        seekQueue.clear()
        isSeekPending = false
        stopAdTracking()
    }

    override fun setUpAdBreaksAndTriggers(adBreakData: List<AdBreakData>, assetType: PlaybackType, reset: Boolean) {
        if (reset) ssaiAdBreakManager.clearAdBreaks()
        setUpAdBreakMappers(adBreakData, assetType)
        onAdBreaksLoaded(adBreakData, assetType)
    }

    /** The item has no ad trigger text tracks of its own. */
    override fun getAdTriggers(): List<TextTrack> = emptyList()

    override suspend fun seekTo(position: Long): ThumbnailData? {
        withContext(mainThreadCoroutineScope.coroutineContext) { seek(position) }
        return null
    }

    override fun setAppearance(appearance: SelectionSource?) {
        subtitleAppearance = appearance
    }

    override fun loadItem(
        params: PlayoutResponse,
        adBreakData: List<AdBreakData>,
        expectedId3Tags: List<String>?,
        isSsaiEnabled: Boolean,
        prefetchedItem: PrefetchIdentifier?,
        urlTransformer: (String, String) -> String,
    ) {
        playoutResponse = params
        this.isSsaiEnabled = isSsaiEnabled
        setUpAdBreaksAndTriggers(adBreakData, params.assetType)
        dashManifestPatcher = buildManifestPatcher(params)
        val cdnUrl = params.asset?.endpoints?.firstOrNull()?.url.orEmpty()
        // The session's stream address (the manifest, with the precursor's parameters) is the
        // one played; no playout sets a primary address of its own. A download plays with the
        // offline licence stored for its address: Media3's DRM session restores its key set. Its
        // media, the media factory's, reads the manifest and segments from the download cache.
        offlineLicense = if (params.playbackType == PlaybackType.Download) offlineLicenseManager.getLicense(params.session.streamUrl) else null
        media = if (params.playbackType == PlaybackType.Download) mediaFactory.createFromPlayoutResponse(playerComponentFactory, params, { url, cdn -> urlTransformer(url, cdn.orEmpty()) }, false) else null
        mediaItem = Media3Item.Builder().setUri(urlTransformer(params.primaryUrl ?: params.session.streamUrl.ifEmpty { cdnUrl }, cdnUrl))
            .setDrmConfiguration(offlineLicense?.let { licence ->
                Media3Item.DrmConfiguration.Builder(UUID.fromString(licence.keySystem))
                    .setLicenseUri(licence.licenseUrl).setKeySetId(licence.element).build()
            }).build()
    }

    override fun getDuration(): Long = player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    override fun configure(options: app.player3.SessionOptions) = setPlaybackOptions(options)

    override fun prepare() {
        if (player == null) buildEngine()
    }

    override fun setSeekQueue(seekQueue: MutableList<Pair<Long, Boolean>>) {
        this.seekQueue.clear()
        this.seekQueue.addAll(seekQueue)
    }

    override fun addPlayerListener(listener: PlayerEventListener) {
        playerItems.add(listener)
    }

    override fun removePlayerListener(listener: PlayerEventListener) {
        playerItems.remove(listener)
    }

    override fun setVolume(volume: Float) {
        player?.volume = volume
    }

    override fun clear() {
        player?.playerControls?.clearMediaItems()
    }

    override fun setMaximumVideoQuality(maximumBitrate: Int?, maxResolution: Pair<Int, Int>?, shouldClearBuffer: Boolean) {
        currentMaxBitrateCap = maximumBitrate
        currentMaxResolutionCap = maxResolution
        val exo = player?.exoPlayer ?: return
        exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
            .setMaxVideoBitrate(maximumBitrate ?: Int.MAX_VALUE)
            .setMaxVideoSize(maxResolution?.first ?: Int.MAX_VALUE, maxResolution?.second ?: Int.MAX_VALUE)
            .build()
        if (shouldClearBuffer) exo.seekTo(exo.currentPosition)
    }

    override fun setEnabled(on: Boolean) {
        if (on) prepare() else stop()
    }

    override fun setAudioTrack(audioId: Int) = selectTrack(C.TRACK_TYPE_AUDIO, audioId)

    override fun setSubtitleTrack(subtitleId: Int) = selectTrack(C.TRACK_TYPE_TEXT, subtitleId)

    /**
     * Selects the [id]-th track of [trackType], counted group by group as PlayerEngineTrackUtils
     * numbers them; a negative id turns that type off.
     */
    private fun selectTrack(trackType: Int, id: Int) {
        val exo = player?.exoPlayer ?: return
        val builder = exo.trackSelectionParameters.buildUpon()
        val track = exo.currentTracks.groups.filter { it.type == trackType }
            .flatMap { group -> (0 until group.length).map { group to it } }.getOrNull(id)
        if (track == null) {
            builder.setTrackTypeDisabled(trackType, id < 0)
        } else {
            builder.setTrackTypeDisabled(trackType, false).setOverrideForType(TrackSelectionOverride(track.first.mediaTrackGroup, track.second))
        }
        exo.trackSelectionParameters = builder.build()
    }

    override fun setVerticalOffset(verticalPositionOffsetInPixels: Int) {
        subtitleVerticalOffsetPx = verticalPositionOffsetInPixels
    }

    override fun pause() {
        player?.playerControls?.pause()
    }

    override fun resume() {
        player?.playerControls?.play()
    }

    override fun stopPlayback() = stop()

    override fun seek(mainContentPositionInMillis: Long, exact: Boolean) {
        player?.seek(mainContentPositionInMillis, exact)
    }

    override fun release() {
        stopTicker()
        player?.release()
        player = null
        isPlayerReleased = true
    }

    override fun canPlay(sessionItem: SessionItemBase, playoutResponse: PlayoutResponse): Boolean =
        playoutResponse.asset?.endpoints?.isNotEmpty() == true || playoutResponse.primaryUrl != null

    override fun addListener(listener: SessionItemListener) {
        playlistItems.add(listener)
    }

    override fun removeListener(listener: SessionItemListener) {
        playlistItems.remove(listener)
    }

    override fun preloadSession(sessionItem: SessionItemBase, playoutResponse: PlayoutResponse, preloadDuration: Long) {
        buildPlayerForPreload = true
        if (canPlay(sessionItem, playoutResponse)) {
            preloadListeners.forEach { it.onPreloadStarted(sessionItem) }
            loadItem(playoutResponse, emptyList(), null, isSsaiEnabled, null) { url, _ -> url }
            prepare()
            preloadListeners.forEach { it.onPreloadCompleted(sessionItem) }
        }
    }

    override fun addPreloadListener(listener: com.sky.core.player.sdk.playlist.PreloadListener) {
        preloadListeners.add(listener)
    }

    override fun removePreloadListener(listener: com.sky.core.player.sdk.playlist.PreloadListener) {
        preloadListeners.remove(listener)
    }

    // endregion

    /**
     * Recomputes the seekable range and tells listeners only when it changed.
     */
    protected abstract fun calcSeekableTimeRangeAndReportIfNew()

    /**
     * Recovers playback after an ElteRo failure; items without ElteRo have nothing to recover.
     */
    open fun attemptElteRoRecovery() {}

    /**
     * Ad breaks come from the SSAI manager only when SSAI was enabled at load; otherwise the list
     * is empty.
     */
    fun obtainAdBreaks(): List<AdBreakData> =
        if (isSsaiEnabled) ssaiAdBreakManager.obtainAdBreaks() else emptyList()

    /**
     * Pairs an event class with the action to run for events of that class; an action returning
     * true has done its work and is removed.
     */
    data class AdHocHandler<T : Event>(
        val eventClass: KClass<T>,
        val action: (T) -> Boolean
    )

    fun fireAdHocListeners(event: Event, log: Boolean = false, priority: LogLevel = LogLevel.DEBUG) {
        if (log) {
            Logger2.log(priority, tag) { "Firing ad hoc listeners for $event" }
        }
        // Filtering makes a new list first, so removing a handler from adHocListeners inside
        // forEach does not disturb the iteration; handlers match only on the exact event class,
        // not on subclasses.
        adHocListeners
            .filter { event::class == it.eventClass }
            .forEach { handler ->
                @Suppress("UNCHECKED_CAST")
                (handler as AdHocHandler<Event>).action(event)
                    .takeIf { it }
                    ?.let { adHocListeners.remove(handler) }
            }
    }

    // A stream format that is no OVP transport (a progressive MP4) is not DAI-capable either.
    private fun isDaiCapableTransport(transport: String?) = when (transport) {
        OVP.Transport.DAI.name -> true
        else -> false
    }

    private fun skipAdvert(stitchedAdvert: StitchedAdvert) {
        val currentAdToSkip = stitchedAdvert.ad.identifier
        val adBreak = stitchedAdvert.adBreak

        adBreak.ads.forEachIndexed { currentAdIndex, adData ->
            if (adData.identifier == currentAdToSkip) {
                var timeInAdBreakMs = adBreak.startTime
                timeInAdBreakMs += if (currentAdIndex == adBreak.ads.lastIndex) {
                    Logger2.info(tag) { "skipAdvert to the main content" }
                    forEachListener {
                        it.onPeiAdBreakEnded(adBreak)
                    }
                    adBreak.totalDuration
                } else {
                    Logger2.info(tag) { "skipAdvert to the next Ad" }
                    adBreak.ads
                        .take(currentAdIndex + 1)
                        .sumOf(AdData::duration)
                }
                lastKnownPlayState = PlayerState.SEEKING
                player?.seek(positionInMillis = timeInAdBreakMs, exact = true)
                forEachListener { it.playbackStateChanged(PlayerState.SEEKING) }
            }
        }
    }
}

/**
 * valueOf needs an exact, case-sensitive constant name and throws IllegalArgumentException for any
 * other string, including an empty one.
 */
fun String.toOvpTransport(): OVP.Transport = OVP.Transport.valueOf(this)

/**
 * A null break, or one without a position, is never a pre-roll.
 */
fun AdBreakData?.isPreRoll(): Boolean =
    this?.positionWithinStream?.type == AdPositionType.PreRoll

/**
 * True only when at least one ad is Watched; a null break, null ads or an empty list give false.
 */
fun AdBreakData?.isWatched(): Boolean =
    this?.ads?.any { it.status == AdStatus.Watched } == true
