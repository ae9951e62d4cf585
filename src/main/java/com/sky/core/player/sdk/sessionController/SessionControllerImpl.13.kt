package com.sky.core.player.sdk.sessionController

import addon.ads.PlaybackCommand
import ads.model3.Ad
import ads.model3.AdBreak
import com.comcast.helio.subscription.r0_2
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.log.SessionTracker
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleListener
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.userExperience.UserExperienceController
import app.ads.playout.DisplayThreat
import drm.DrmDelegate
import app.player.errors.PlayerError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import ads.model.ManifestAdData
import app.metadata.model.VideoMetadata
import app.playout.Capabilities2
import app.playout.Cdn
import app.playout.PlayoutResponse
import app.playback.quality.QualityCap
import app.playback.quality.QualityRestrictionType
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import utils.AdBreakFilter
import org.kodein.di.DIAware
import java.util.Queue

class SessionControllerImpl(
    private val configuration: Configuration,
    private val scope: CoroutineScope,
    private val ioScope: CoroutineScope,
    private val userExperienceTracker: UserExperienceController,
    private val lazyBufferingTimer: Lazy<BufferingTimer>,
    private val addonManagerLazy: Lazy<AddonManager>,
    private val bookmarkServiceLazy: Lazy<BookmarkServiceInternal?>,
    private val threadScope: ThreadScope,
    private val cdnSwitchHandler: SessionRetryCache,
    private var currentSessionItem: SessionItemBase,
    private var sessionState: SessionOptions,
    private val adBreakState: SessionMetadata,
    private val precursor: SessionPrecursor,
    private val diAware: DIAware,
    private val cvCueProvider: CvCueProvider,
    private val livePlayerProvider: () -> LiveScheduleListener?,
    private val playerExperience: PlaybackMode,
    private val eventDispatcher: DrmDelegate,
    private val liveEngine: LiveScheduleListener?
) : SessionControllerInternal, PlayerEventListener, BufferingTimer.Listener, AddonManagerDelegate,
    CvCueProvider, RouteListener {

    @Suppress("PropertyName")
    private val LOG_TAG: String = javaClass.simpleName

    companion object

    private var playbackPosition: Capabilities2? = null

    private var initialized = false
    private var isPaused = false

    private var lastBufferingStartMs: Long = 0

    private var preloadState: PlayerReuseConfig? = null

    private var pendingAdBreaks: List<AdBreak> = emptyList()
    private var adBreakRequests: List<Cdn> = emptyList()
    private var baseProducerReferenceTime: Long = 0L

    override fun updatePlayerExperience(updatedExperience: PlaybackMode) {
        addonManager.updatePlayerExperience(updatedExperience)
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata) {
        Logger.i(LOG_TAG, "updateAssetMetadata assetMetadata:$assetMetadata")
        scope.launch {
            addonManager.updateAssetMetadata(assetMetadata)
        }
    }

    suspend fun onPlayoutResponse(playoutResponse: PlayoutResponse) {
        Logger.d(LOG_TAG, "onPlayoutResponse enter ${playoutResponse.description}")
        // The playout's format is stored before any start action runs, so every branch below can
        // read it.
        playbackPosition = playoutResponse.asset?.format
        applyPlayoutOptions(playoutResponse)
        if (precursor.hasPrecursorFor(currentSessionItem)) {
            startupTimer.recordPrecursorQueue(precursor.precursorQueueFor())
        }

        adBreakRequests = playoutResponse.asset?.endpoints ?: emptyList()

        val prefetchedItem = precursor.prefetchFor(currentSessionItem)

        // Only the first playout response fills the reuse state; later responses leave it as
        // captured, so the preloaded player stays matched to the response it was built from.
        preloadState?.let { preloadState ->
            if (preloadState.playoutResponse == null) {
                preloadState.playoutResponse = playoutResponse
                preloadState.prefetchedItem = prefetchedItem
                preloadState.options = sessionState
                Logger.i(
                    LOG_TAG,
                    "playerReuseConfig updated: ${preloadState.describe()}"
                )
            }
        }

        // The CDN metalist service is only set up for a fresh start with live actions or a CDN
        // bitrate cap enabled; a resumable session skips it.
        if ((sessionState.isEnableLiveActions || sessionState.isEnableCdnBitrateCap) && !canResume()) {
            initialiseCdnMetalistService()
        }

        // Every start action is handled here. The play actions run on ioScope and are not awaited,
        // while the preload actions run inline before the listeners are notified.
        when (resolveNavigationAction(playbackSession.startActions)) {
            SessionAction.FetchContentBuildPlay -> {
                handlePrefetchedPlayout(playoutResponse, prefetchedItem)
            }

            SessionAction.FetchContentBuildPreload -> {
                handlePrefetchedPlayout(playoutResponse, prefetchedItem)
            }

            SessionAction.PlayMedia,
            SessionAction.AfterFetchAction.PlayAfterFetch,
            SessionAction.FetchContentPlay -> {
                ioScope.launch {
                    playPrefetched(playoutResponse, prefetchedItem)
                }
            }

            SessionAction.AfterFetchAction.PreloadAfterFetch -> {
                // Preloads the current item with a 6000 ms value, the same as FetchContentPreload.
                preload(currentSessionItem, 6000L)
            }

            SessionAction.PreloadMedia -> {
                // nothing to do until playback is requested
            }

            SessionAction.FetchContentPreload -> {
                preload(currentSessionItem, 6000L)
            }

            SessionAction.FetchContentOnly -> {
                // no operation
            }
        }

        // Listeners are notified on the main thread, and only after the start action has been
        // dispatched.
        coroutineScope {
            withContext(Dispatchers.Main) {
                notifyPlayoutResponse(playoutResponse)
            }
        }
    }

    override fun onPlaybackEnded() {
        Logger.d(LOG_TAG, "onElteRoCompleted")
        // Empty ad breaks still pending at the end are reported through the callback before the
        // list is cleared; clearing first would drop them.
        AdBreakFilter.forEachMatching(pendingAdBreaks, { isEmptyAdBreak(it) }) { emptyAdBreak ->
            emptyAdBreakCallback(emptyAdBreak)
        }
        // Resets the session so a later playback starts from an uninitialised state with no
        // pending ad breaks.
        initialized = false
        pendingAdBreaks = emptyList()
        threadScope.postInMainThreadIfNeeded { forwardSessionEvent() }
    }

    override fun onVolumeChanged(volume: Float) {
        addonManager.nativePlayerVolumeDidChange(volume)
    }

    override fun onPreloadStarted(sessionItem: SessionItemBase) {
        // Preload events for any item other than the current one are ignored.
        if (currentSessionItem == sessionItem) {
            Logger.d(LOG_TAG, "onPreloadStarted sessionItem=${sessionItem.identifier}")
            playbackSession.currentState2.markPreloadStarted()
        }
    }

    override fun dispatchAction(addonManagerAction: PlaybackCommand) {
        Logger.d(LOG_TAG, "performAction")
        when (addonManagerAction) {
            is PlaybackCommand.Stop -> {
                val displayProperties = addonManagerAction.displayProperties
                val reason = addonManagerAction.reason
                // Only the two display-threat reasons are handled; both stop playback through
                // their own path.
                when (reason) {
                    DisplayThreat.ExternalDisplayDetected -> {
                        onExternalDisplayDetected(displayProperties)
                    }

                    DisplayThreat.WatermarkTerminationRequested -> {
                        requestWatermarkTermination()
                    }
                }
            }

            is PlaybackCommand.SetMaximumBitrate -> {
                publishMediaRoutes()
                // A null bitrate gives a null cap, which is passed on as is. A bitrate above
                // Int.MAX_VALUE does not fit, since toInt keeps only the low 32 bits.
                val cap = addonManagerAction.maximumBitrateBps?.toInt()?.let { QualityCap.MaxBitrateCap(it) }
                // The cap is applied under the external-display restriction type.
                applyCap(cap, QualityRestrictionType.ExternalDisplayDetection)
            }

            else -> {
                Logger.v(LOG_TAG, "No action to take for $addonManagerAction")
            }
        }
    }

    override fun onSignals(signals: List<ScteSignal>) {
        liveEngine?.onSignals(signals)
    }

    override fun onAdsLoaded(adData: List<r0_2>) {
        Logger.d(LOG_TAG, "onManifestAdsReceived size ${adData.size}")
        // Manifest ads are handled once. The first call sets isPaused and later calls return
        // early, so even an empty first list blocks later data.
        if (isPaused) return
        isPaused = true
        addonManager.handleManifestAdsData(
            adData.map {
                // Maps each raw entry field by field into ManifestAdData.
                ManifestAdData(it.h(), it.i(), it.c(), it.b())
            }
        )
    }

    override fun onAdFinished(adData: Ad, adBreak: AdBreak) {
        finishAd(adData = adData, adBreak = adBreak)
    }

    override fun onFailover(failoverUrl: String, failoverCdn: String, playerError: PlayerError) {
        // The stop is marked and the playback state is reset before the addons learn of the CDN
        // switch, so they see a fresh state.
        SessionTracker.instance.markStopRequested()
        playbackSession.currentState2.reset()
        addonManager.onCdnSwitched(failoverUrl, failoverCdn, playerError)
        // The failover CDN becomes the current one for retries and is then marked exhausted in the
        // metalist service, so it is not picked again.
        cdnSwitchHandler.currentCdn = failoverCdn
        // The failover URL is handed back on the main thread.
        threadScope.postInMainThreadIfNeeded { failoverCallback(failoverUrl) }
        cdnMetaListService.markCdnExhausted(failoverCdn)
    }

    // State kept to reuse the player for the next session item.
    private data class PlayerReuseConfig(
        var playoutResponse: PlayoutResponse? = null,
        var prefetchedItem: PrefetchIdentifier? = null,
        var options: SessionOptions? = null,
        val precursorResponseQueue: Queue<PrecursorUpdate>
    ) {
        /**
         * Builds a one-line log summary. Null fields print as "null", options show only whether
         * they are set, and queued precursor updates are joined with " | ".
         */
        fun describe(): String =
            "PlayerReuseConfig: " +
                    "playoutResponse=${playoutResponse?.id ?: "null"}, " +
                    "prefetchedItem=${prefetchedItem?.identifier ?: "null"}, " +
                    "options=${
                        options?.run { "options populated" } ?: "null"
                    }, " +
                    "precursorResponseQueue=${joinPrecursorNames(precursorResponseQueue)}"

        private fun joinPrecursorNames(queue: Queue<PrecursorUpdate>): String =
            queue.joinToString(separator = " | ") { describePrecursor(it) }

        /**
         * A successful playout update is logged by its class name only, not by its contents.
         */
        private fun describePrecursor(precursorUpdate: PrecursorUpdate): CharSequence =
            when (precursorUpdate) {
                is PrecursorUpdate.PlayoutSuccessUpdate -> precursorUpdate::class.simpleName
                    .toString()

                else -> precursorUpdate.toString()
            }
    }
}
