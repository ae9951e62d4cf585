package com.sky.core.player.sdk.playerEngine.playerBase

import android.graphics.Bitmap
import android.view.View
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.sdk.common.HelioErrorCodeMapping
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.debug.DebugVideoView
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManager
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.DualMethodStallChecker
import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.UrlUtil
import engine.SubtitleRenderer
import events.ElteRoCompleteEvent
import events.PlayerError
import events.PlayerErrorEvent
import java.util.ArrayDeque
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import playback.VideoPlayer
import prefetch.PrefetchedItem
import range.SeekableTimeRange
import scte.ScteSignal
import stitching.StitchedTimeline
import strategy.PlayerUseStrategy

abstract class PlayerEngineItemImpl(
    private val videoPlayerView: VideoPlayerView,
    val configuration: Configuration,
    internal val playbackType: PlaybackType,
    internal val kodein: DI
) : AbstractPlayerEngineItem(),
    DataCollector<PlaybackData>,
    PlaybackErrorInducer {

    private val tag = javaClass.simpleName

    val clock: Clock by kodein.instance()
    val urlUtil: UrlUtil by kodein.instance()
    var videoEngineBuilder: HelioVideoEngineBuilder? = null
        private set
    val stuckSubtitleRemover: StuckSubtitleRemover by kodein.instance()
    val stallChecker: DualMethodStallChecker by kodein.instance()
    val ssaiAdBreakManager: SSAIAdBreakManager by kodein.instance()
    val cvCueTriggerController: CvCueTriggerController by kodein.instance()
    var playerUseStrategy: PlayerUseStrategy? = null
        private set

    override lateinit var sessionOptions: SessionOptions

    @Volatile
    var isPlayerReleased: Boolean = false
        private set

    var player: VideoPlayer? = null
        get() {
            // Once released, every read returns null and reports a non-fatal "IPE" error instead
            // of exposing the stale instance, so callers must treat null as "no player" even
            // before load.
            if (isPlayerReleased) {
                val error = IllegalAccessException()
                logWarn(tag, error) { "Player accessed after it was released" }

                notifyError(
                    "IPE",
                    "call to player when it was already released",
                    isFatal = false,
                    error
                )

                return null
            }

            return field
        }

    var currentSeekableTimeRange: SeekableTimeRange? = null
        private set

    var lastKnownMainContentPlayhead: Long? = null
        private set

    var thumbnailManager: ThumbnailManager? = null
        private set

    val stitchedTimelinePool: Queue<StitchedTimeline> = ArrayDeque<StitchedTimeline>()

    var debugVideoView: DebugVideoView? = null
        private set

    var playoutResponse: PlayoutResponse? = null
        private set

    internal var positionResumedOnStartMs: Long = 0L
        private set

    var startedPlaybackWithinMainAsset = false
        private set

    var isSsaiEnabled = false
        private set

    override fun getPlayerView(): View = videoPlayerView

    /**
     * Width and height of the current video format, or (0, 0) when there is no format or the
     * player is missing or released.
     */
    override val videoSize: Pair<Int, Int>
        get() {
            val format = player?.videoFormat

            return if (format != null) {
                Pair(format.width, format.height)
            } else {
                Pair(0, 0)
            }
        }

    /**
     * Reports full volume (1) when no player is available.
     */
    override val volume: Float
        get() {
            val player = player
            if (player != null) {
                return player.volume
            }
            return 1f
        }

    private var hasNotifiedListenersThatStreamHasThumbnails = false

    private var playerEngineLoadParams: PlayerEngineLoadParams? = null

    private var stallType: DualMethodStallChecker.StallType? = null

    override suspend fun getThumbnailFor(position: Long): Bitmap? =
        thumbnailManager?.getThumbnailFor(position)

    /**
     * Stores the playout response and SSAI flag, then builds ad breaks for the asset type; the
     * prefetched item and URL transformer are kept for a later engine load.
     */
    override fun loadParams(
        params: PlayoutResponse,
        adBreakData: List<AdBreakData>,
        expectedId3Tags: List<String>?,
        isSsaiEnabled: Boolean,
        prefetchedItem: PrefetchedItem?,
        urlTransformer: Function2<*, *, *>
    ) {
        playoutResponse = params
        stuckSubtitleRemover.onLoadParams(params)
        this.isSsaiEnabled = isSsaiEnabled

        setUpAdBreaksAndTriggers(adBreakData, params.assetType)

        playerEngineLoadParams = PlayerEngineLoadParams(prefetchedItem, urlTransformer)
    }

    suspend fun isPlayerStalled(currentPlayHead: Long): Boolean {
        val stallType = stallChecker.checkIfStalled(
            currentPlayHead,
            // Player state is read on the main thread
            withContext(mainThreadCoroutineScope.coroutineContext) {
                player?.liveEdgeMs ?: 0L
            }
        )

        // The last stall type is kept even when null, so it always reflects the most recent check.
        this.stallType = stallType

        return stallType != null
    }

    fun maybeNotifyStreamHasValidThumbnails() {
        // Listeners hear about thumbnails at most once per item; the flag is set only after a
        // non-empty thumbnail set is found, so an empty set leaves later calls free to notify.
        if (!hasNotifiedListenersThatStreamHasThumbnails) {
            val thumbnailManager = thumbnailManager
            if (thumbnailManager != null && thumbnailManager.thumbnails.isNotEmpty()) {
                forEachListener {
                    onStreamHasValidThumbnails()
                }
                hasNotifiedListenersThatStreamHasThumbnails = true
            }
        }
    }

    override fun nextSeekQueueItem() = getSeekController().nextSeekQueueItem()

    override fun moveSubtitleVertically(verticalPositionOffsetInPixels: Int) {
        val player = player

        if (player != null) {
            (player.engine as? SubtitleRenderer)?.offsetVerticallyInPx(verticalPositionOffsetInPixels)
        }
    }

    /**
     * Routes an injected exception through the normal error path with no originating player.
     */
    override fun inducePlaybackError(error: Exception) {
        handlePlayerError(PlayerErrorEvent(null, PlayerError(error)))
    }

    /**
     * Muting sets volume to 0 and unmuting restores 1, not any earlier volume level.
     */
    override fun mute(on: Boolean) {
        (if (on) 0f else 1f).let {
            player?.volume = it
        }
    }

    /**
     * Sampling is stopped before hiding, and the reference is dropped so a later show creates a
     * fresh view.
     */
    override fun hideDebugVideoView() {
        debugVideoView?.run {
            stopSampling()
            visibility = View.GONE
        }

        debugVideoView = null
    }

    fun notifyPlayerFatalError(exception: Exception, stopImmediately: Boolean) {
        val defaultErrCode = HelioErrorCodeMapping.getMappedErrorCodeFromException(exception)
        val defaultErrMsg = HelioErrorCodeMapping.getErrorMessage(exception)

        val (errorCode, errorMessage) = when (exception) {
            is m0.i_2 -> exception.findErrorResponse(kodein.direct.instance<r5.c_2>()).let { errorResponse ->
                if (errorResponse != null)
                    errorResponse.errorCode to errorResponse.description
                else
                    defaultErrCode to defaultErrMsg
            }

            is IllegalStateException,
            is IllegalArgumentException -> {
                // Strips the exception class prefix and any following colon or whitespace, so
                // "java.lang.IllegalStateException: bad" becomes "bad" before the stack trace is
                // appended.
                val replacePattern = "java\\.lang\\.Illegal(State|Argument)Exception[:\\s]*"

                val sanitisedErrorMsg = defaultErrMsg.replace(replacePattern.toRegex(), "")

                defaultErrCode to
                        "$sanitisedErrorMsg ${exception.stackTraceToString()}".trim()
            }

            is i0.q_2 -> defaultErrCode to
                    "${exception.message} :: ${
                        "java\\.lang\\.(IllegalArgument|UnsupportedOperation)Exception[:\\s]*".toRegex()
                            .replace(exception.stackTraceToString(), "")
                            .trim()
                    }".appendPlaybackInitializationFlags()

            else -> defaultErrCode to defaultErrMsg
        }

        notifyError(
            errorCode,
            errorMessage,
            isFatal(exception) || stopImmediately,
            exception
        )

        // Stopping is posted to the main thread; the released flag is checked there rather than
        // here, since release can happen between scheduling and running this block.
        mainThreadCoroutineScope.launch(Dispatchers.Main.immediate) {
            if (!isPlayerReleased) {
                player?.stop()
            }
        }
    }

    /**
     * Ad breaks come from the SSAI manager only when SSAI was enabled at load; otherwise the list
     * is empty.
     */
    fun obtainAdBreaks(): List<AdBreakData> =
        if (isSsaiEnabled) ssaiAdBreakManager.obtainAdBreaks() else emptyList()

    /**
     * Subclasses return true when they fully handle the error; the base handles nothing.
     */
    open fun handlePlayerErrorSpecific(event: PlayerErrorEvent): Boolean = false

    /**
     * A failed ad break creation is logged but listeners are still told the break will play.
     */
    fun handleHelioAdBreakCreationError(adBreakData: AdBreakData, e: Exception) {
        logError(tag, e) { "Failed to create Helio ad break" }

        forEachListener {
            onAdBreakWillPlay(adBreakData)
        }
    }

    fun handleHelioAdCreationError(
        adBreakData: AdBreakData,
        adData: AdData,
        e: Exception
    ) {
        logError(tag, e) { "Failed to create Helio ad" }

        forEachListener {
            onAdError(e, adData, adBreakData)
        }
    }

    open fun handleScteSignals(signal: ScteSignal) {}

    open fun handleElteRoCompleteEvent(event: ElteRoCompleteEvent) {}

    companion object
}
