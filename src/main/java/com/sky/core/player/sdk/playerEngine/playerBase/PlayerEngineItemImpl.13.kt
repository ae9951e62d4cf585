package com.sky.core.player.sdk.playerEngine.playerBase

import B3.DownloadStorage
import E1.createLogTag
import T3.PlayerUseStrategy
import T3.InternalPlaybackEventListener
import T3.AllocCacheStats
import Y3.StitchedTimelineEntry
import b4.SeekableTimeRange
import g4.DateUtil
import j2.MediaItem
import R4.PlaybackTimeEvent
import android.os.Handler
import android.os.Looper
import android.view.accessibility.CaptioningManager

import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.offline.OfflineLicenseManager
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.debug.DeviceHealthCollector
import com.sky.core.player.sdk.debug.DeviceHealthCollectorArgs
import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManager
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekController
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekControllerArgs
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.DualMethodStallChecker
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationABRSettingsManager
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.UrlUtil

import java.util.concurrent.ConcurrentHashMap
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

internal abstract class PlayerEngineItemImpl internal constructor(
    protected val videoPlayerView: VideoPlayerView,
    protected val capabilities: Capabilities,
    protected val configuration: Configuration,
    protected val playbackType: PlaybackType,
    internalPlaybackEventListener: InternalPlaybackEventListener?,
    internal val drmDelegate: DrmDelegate?,
    override val kodein: DI,
    override var playerUseStrategy: PlayerUseStrategy,
) : AbstractPlayerEngineItem(kodein), DataCollector<PlaybackData>, PlaybackErrorInducer {
    abstract fun createDashManifestPatcherStrategy(response: PlayoutResponse): DashManifestPatcher

    abstract fun calcSeekableTimeRangeAndReportIfNew()

    abstract fun canCheckPlayerIsStalled(): Boolean

    abstract fun getAdBreaksForSeek(): List<AdBreakData>

    abstract fun notifyCustomTriggersDuringAd(playheadPosMs: Long)

    abstract fun notifyCustomTriggersDuringMainContent(playheadPosMs: Long, mainContentPlaybackTimeMS: Long)

    abstract fun obtainMappedAdBreak(adBreakId: String): AdBreakData?

    abstract fun obtainPlaybackTimeEventDuringAd(playheadPosMs: Long, mainContentPlaybackTimeMS: Long): PlaybackTimeEvent

    abstract fun obtainPlaybackTimeEventDuringMainContent(
        playheadPosMs: Long,
        mainContentPlaybackTimeMS: Long,
    ): PlaybackTimeEvent

    private val captioningManager: CaptioningManager by kodein.instance()
    private val clock: Clock by kodein.instance()
    protected val dateUtil: DateUtil by kodein.instance()
    internal val mediaFactory: MediaFactory by kodein.instance()
    /**
     * Posts through this handler run on the main thread, whatever thread posts them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val offlineLicenseManager: OfflineLicenseManager by kodein.instance()
    internal val downloadEventManager: DownloadStorage by kodein.instance()
    /**
     * The seek controller is resolved with this item's playbackType, so it matches the type given
     * at construction.
     */
    internal val seekController: SeekController by kodein.instance(arg = SeekControllerArgs(playbackType))
    private val urlUtil: UrlUtil by kodein.instance()
    protected val tag = "PlayerEngineItemImpl"

    /**
     * direct.instance() resolves at construction, unlike the lazy `by kodein.instance()`
     * properties, which resolve on first access.
     */
    internal val playerComponentFactoryCreator: PlayerComponentFactoryCreator = kodein.direct.instance()

    internal open var videoEngineBuilder: HelioVideoEngineBuilder = kodein.direct.instance()

    internal open var combinedBitrate: CombinedBitrate = CombinedBitrate()

    /**
     * This receives the videoEngineBuilder held at construction time. Assigning videoEngineBuilder
     * later does not reach this provider.
     */
    private var videoDebugEventProvider: VideoDebugEventProvider = kodein.direct.instance(
        arg = videoEngineBuilder,
    )

    /**
     * Kodein is given a callback that forwards to removeLingeringSubtitles, so the remover can
     * clear subtitles in whatever scope and shortId it supplies.
     */
    private val stuckSubtitleRemover: StuckSubtitleRemover by kodein.instance(
        arg = { scope: CoroutineScope, shortId: String -> removeLingeringSubtitles(scope, shortId) },
    )
    private val networkStats: NetworkStats by kodein.instance()
    private val videoQualitySelector: MaximumVideoQualitySelector by kodein.instance()
    private val remoteConfigABRSettingsManager: RemoteConfigurationABRSettingsManager by kodein.instance()
    /**
     * The lambda reads playerUseStrategy on each call, so a reassigned strategy is picked up by
     * the filter.
     */
    private val helioAudioTrackFilter by lazy { HelioAudioTrackFilter { playerUseStrategy.filterHelioPlayerUseStrategy() } }
    /**
     * Ten entries are created up front so timeline entries can be reused instead of allocated. The
     * concurrent queue lets entries be taken and returned from different threads.
     */
    private val stitchedTimelinePool: Queue<StitchedTimelineEntry> = ConcurrentLinkedQueue<StitchedTimelineEntry>().apply {
        repeat(10) { offer(StitchedTimelineEntry()) }
    }
    private val stallChecker by kodein.instance<DualMethodStallChecker>()

    /** SSAI ad break manager. */
    private val ssaiAdBreakManager: SSAIAdBreakManager by kodein.instance()

    /**
     * Only the first buffering event sees true.
     */
    protected var isFirstBufferingEvent = true
    /**
     * An atomic flag lets only one caller switch it from false to true when several threads race.
     */
    private var tickerBasedSamplingStarted = AtomicBoolean(false)
    /**
     * The seekable range starts at 0 until a range is calculated.
     */
    private var currentSeekableTimeRange: SeekableTimeRange = SeekableTimeRange(0L)
    /**
     * This is nullable but starts at 0, so readers get 0 rather than null until it is changed.
     */
    private var lastKnownMainContentPlayhead: Long? = 0L
    /**
     * The argument is evaluated here, so this declaration must stay below videoDebugEventProvider
     * or it would read an uninitialised field.
     */
    private val deviceHealthCollector: DeviceHealthCollector by kodein.instance(
        arg = DeviceHealthCollectorArgs(videoDebugEventProvider),
    )

    /**
     * 60000 ms is 60 seconds applied to the live seekable start.
     */
    override val liveSeekableStartAdjustment: Long
        get() = 60000L
    protected val cvCueTriggerController: CvCueTriggerController by kodein.instance()


    /** Maps media items to their session items. */
    protected val mediaToSessionItemMap: ConcurrentHashMap<MediaItem, SessionItem> = ConcurrentHashMap()

    /**
     * This starts as true because no player exists yet. It is volatile so a change made on one
     * thread is seen by readers on others.
     */
    @Volatile
    internal var isPlayerReleased: Boolean = true

    private val adHocListeners: List<AdHocHandler<*>> = kodein.direct.instance()

    /** Alloc cache read statistics. */
    private val allocCacheReadStats: AllocCacheStats = AllocCacheStats()

    /** Alloc cache write statistics. */
    private val allocCacheWriteStats: AllocCacheStats = AllocCacheStats()

    private val log: String = createLogTag(this, null)

    /**
     * This runs inside the base constructor, before any subclass property initialisers have run.
     */
    init {
        // Register for full screen events
        registerToFullScreenEvent()
    }

    private fun refreshVideoViewIfNeeded() {}

    override fun attemptElteRoRecovery() {}

    open fun maybeSeekToBeginningOfWindow(positionMs: Long) {}

    override fun onLiveSsaiAdBreakDataReceived(adBreaks: List<AdBreakData>) {}
}
