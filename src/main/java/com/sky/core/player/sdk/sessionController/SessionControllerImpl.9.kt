package com.sky.core.player.sdk.sessionController

import android.view.WindowManager
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.bookmark.BookmarkException
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.common.PlayerExperience
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import ads.model.NonLinearAdData
import ads.model3.Ad
import ads.model3.AdBreak
import app.ads.playout.DisplayProperties
import app.player.errors.OvpException
import app.player.errors.PlayerError
import app.player3.OvpSessionItem
import app.player3.PlayerEngineItemArgs
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import sessiondata.withUpdatedSessionData
import playback2.FriendlyObstructions
import adinsertion.AdInsertionListener
import drm.DrmDelegate
import logging.Logger2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

@Instrumented
internal class SessionControllerImpl(
    internal val addonManagerLazy: Lazy<AddonManager>,
    private val playerExperience: PlayerExperience,
    private val configuration: Configuration,
    private val diAware: DIAware,
    private val cvCueProvider: CvCueProvider,
    private val eventDispatcher: DrmDelegate,
    private val lazyBufferingTimer: Lazy<BufferingTimer>,
    private val threadScope: ThreadScope,
) : SessionControllerInternal, PlayerEventListener, BufferingTimer.Listener, AddonManagerDelegate, CvCueProvider by cvCueProvider, RouteListener {

    private lateinit var logTag: String
    private lateinit var scope: CoroutineScope
    private lateinit var adBreaks: List<AdBreak>
    private lateinit var pendingAdBreaks: List<AdBreak>
    private lateinit var adLazy: Lazy<*>

    private var contentTimings: TextTrack? = null
    private var adBreakActive = false
    private var analyticsAddonsInitialized = false
    private var preloadState: PlayerReuseConfig? = null
    private var lastAudioTrack: AudioTrackMetaData? = null
    private var baseProducerReferenceTime = 0L
    private var isBuffering: Boolean = false

    private lateinit var sessionId: String
    private lateinit var currentSessionItem: SessionItemBase
    private lateinit var sessionOptions: SessionOptions

    private lateinit var adBreakState: SessionMetadata
    var sessionListener: SessionEventListener? = null

    private var activePlayerEngine: SessionEventListener? = null

    private val listeners: List<NonLinearAdData> = arrayListOf()
    private val listeners2: List<AdInsertionListener> = arrayListOf()

    override fun removePreloadedItem(sessionItem: SessionItemBase) {
        Logger2.d(logTag, "removePreloadedItem sessionItem=${sessionItem.identifier}")
        // Without a preloaded playout response there is nothing to check, so the call returns
        // after logging.
        val preloadedItem = preloadState?.playoutResponse ?: return
        getPlayerEngine()?.canPlay(sessionItem, preloadedItem)
    }

    override fun getAdBreakState(): FriendlyObstructions {
        Logger2.d(logTag, "provideAdvertisingViews")
        val friendlyObstructions = Ref.ObjectRef<FriendlyObstructions>().apply {
            element = FriendlyObstructions()
        }
        // The result is read right after posting, so the collected views are present only if the
        // block ran inline; otherwise the empty FriendlyObstructions created above is returned.
        threadScope.postInMainThreadIfNeeded { collectAdvertisingViews(friendlyObstructions, this) }
        return friendlyObstructions.element
    }

    private fun notifyAdPosition(adPosition: Long, adBreakPosition: Long, adData: Ad, adBreak: AdBreak) {
        threadScope.postInMainThreadIfNeeded {
            forEachListener { it.onAdPositionUpdate(adPosition, adBreakPosition, adData, adBreak) }
        }
        // The addon manager is called on the current thread, so it may be notified before the
        // listeners posted above.
        addonManager.onAdPositionUpdate(adPosition, adBreakPosition, adData, adBreak)
    }

    private fun notifyAdError(error: PlayerError, adData: Ad, adBreak: AdBreak) {
        Logger2.d(logTag, "onAdError")
        threadScope.postInMainThreadIfNeeded {
            // Listeners always receive the error marked non-fatal, while the addon manager below
            // gets it unchanged.
            forEachListener { it.onAdError(error.withFatal(false), adData, findMatchingAdBreak(adBreak)) }
        }
        publishMediaRoutes()
        addonManager.onAdError(error, adData, findMatchingAdBreak(adBreak))
    }

    private fun forEachListener(action: (AdInsertionListener) -> Unit) {
        // Locked on the list so iteration does not overlap other code that locks the same list.
        synchronized(listeners2) {
            listeners2.forEach(action)
        }
    }

    private fun onExternalDisplayDetected(displayProperties: DisplayProperties?) {
        if (displayProperties != null) {
            Logger2.e(logTag, displayProperties.describeDisplayProperties())
            addonManager.onExternalDisplayDetectedError(displayProperties)
        }
        // The error is raised even without display properties; only the logging and the addon
        // notice need them.
        onError(PlayerError("EDD", "External display detected"))
    }

    private fun scheduleBookmark() {
        threadScope.postInMainThreadIfNeeded {
            val position = getPlayheadPosition()
            getBookmarkService().setBookmark(
                currentSessionItem,
                sessionOptions,
                position,
                OnceCallbacks<Unit, BookmarkException>(
                    { Logger2.d(logTag, "Setting playbackStateChange bookmark") },
                    {
                        reportPlaybackError(
                            if (it.cause is OvpException) (it.cause as OvpException).errorCode.toString() else "BMC",
                            "playbackStateChange bookmark failed"
                        )
                    }
                )
            )
            // Runs right after the request is made, not in its callbacks, so the position is
            // stored whether or not the bookmark succeeds.
            storeBookmarkPosition(position)
        }
    }

    private fun onPinSet(pin: String, isPinOverride: Boolean) {
        // Assumes the current item is an OvpSessionItem; any other type throws ClassCastException
        // here.
        currentSessionItem = (currentSessionItem as OvpSessionItem).withUpdatedSessionData {
            copy(pin = pin, isPinOverride = isPinOverride)
        }
        // Playback is paused before the item is requested again with the new pin, keeping the
        // current CDN and retry count.
        playbackSession.currentState.onPause()
        scope.launch {
            precursor.execute(
                sessionItem = currentSessionItem,
                requestParams = OVPRequestParams(
                    networkRetries = playbackState.retryCount,
                    adTrackingObserver = getAdTrackingObserver(),
                    initialCdnId = mediaTrackController.currentCdn
                ),
                isRetry = false
            )
        }
    }

    private fun onOverridePin() {
        // Clearing the pin sends the next request without one; the cast fails for any item that is
        // not an OvpSessionItem.
        currentSessionItem = (currentSessionItem as OvpSessionItem).withUpdatedSessionData {
            copy(pin = null)
        }
        playbackSession.currentState.onPause()
        scope.launch {
            precursor.execute(
                sessionItem = currentSessionItem,
                requestParams = OVPRequestParams(
                    networkRetries = playbackState.retryCount,
                    adTrackingObserver = getAdTrackingObserver(),
                    initialCdnId = mediaTrackController.currentCdn
                ),
                isRetry = false
            )
        }
    }

    private fun stopPlayback() {
        stop()
    }

    private fun setAudioTrack(track: AudioTrackMetaData?) {
        // The addon manager hears of a track only when it differs by id from the last one seen, or
        // when none was seen before; a null track is never reported but still clears the stored
        // track below.
        track?.let { newTrack ->
            lastAudioTrack?.let { oldTrack ->
                if (oldTrack.id != newTrack.id) {
                    addonManager.nativePlayerDidSetAudioTrack(newTrack)
                }
            } ?: run {
                addonManager.nativePlayerDidSetAudioTrack(newTrack)
            }
        }
        // Stored even when null, so the next non-null track is always reported as new.
        lastAudioTrack = track
    }

    override fun onPlaybackProgress(realTimeMs: Long, playbackSpeed: Float) {
        threadScope.postInMainThreadIfNeeded {
            sessionListener?.onPlaybackProgress(realTimeMs, playbackSpeed)
        }
    }

    /**
     * Copies the status of each ad from the ad break with the same identifier in [from].
     */
    private fun mergeAdBreaks(target: List<AdBreak>, from: Collection<AdBreak>) {
        // For each break in target, the first break in from with the same identifier supplies the
        // statuses; breaks with no match keep their own, and ads are changed in place.
        target.forEach {
            val adBreak = it
            val resultOfOrigin = from.firstOrNull {
                adBreak.identifier == it.identifier
            }

            // copy the status of each matching ad in this adBreak
            resultOfOrigin?.let { origin ->
                adBreak.ads.forEach { ad ->
                    val originAd = origin.ads.firstOrNull { ad.identifier == it.identifier }
                    // Only ads whose identifier also appears in the matching origin break take its
                    // status; the rest are left unchanged.
                    originAd?.let { _originAd ->
                        ad.status = _originAd.status
                    }
                }
            }
        }
    }

    private fun getAdBreaks(): List<AdBreak> {
        return when {
            // Pending breaks take precedence over everything else; while buffering the list comes
            // from the session, otherwise the stored breaks are returned.
            pendingAdBreaks.isNotEmpty() -> pendingAdBreaks
            isBuffering -> getAdBreaksForSession()
            else -> adBreaks
        }
    }

    private fun setTextTrack(track: TextTrack?) {
        // While the flag is set, a track is passed on only when its id differs from the stored
        // one; a null stored track compared with a null track counts as unchanged.
        if (adBreakActive) {
            if (contentTimings?.id != track?.id) {
                adBreakActive = true
                addonManager.nativePlayerDidSetTextTrack(track)
            }
        } else {
            adBreakActive = true
            addonManager.nativePlayerDidSetTextTrack(track)
        }
        // Kept after every call so the next comparison uses the latest track, including null.
        contentTimings = track
    }

    /**
     * Synchronized so that the keep-screen-on flag and the state transition for one change finish
     * before another change starts.
     */
    @Synchronized
    override fun onPlayerStateChanged(state: PlaybackState) {
        // Changes are ignored while isInPlayingState() is true, so neither the window flag nor the
        // session state is touched then.
        if (isInPlayingState()) return

        applyKeepScreenOn(state.shouldKeepScreenOn())

        val currentState = playbackSession.currentState
        when (state) {
            PlaybackState.PLAYING -> currentState.onClear()
            PlaybackState.FINISHED -> currentState.onResume()
            PlaybackState.REBUFFERING -> currentState.onExit()
            PlaybackState.PAUSED -> currentState.onTimeout()
            PlaybackState.STOPPED -> currentState.onSeek()
            PlaybackState.SEEKING -> currentState.onLoad()
            PlaybackState.LOADING -> currentState.onReady()
        }
    }

    private fun applyKeepScreenOn(enabled: Boolean) {
        Logger2.i(logTag, "setKeepScreenOn $enabled")
        // With no activity or window there is nothing to change, so the call does nothing.
        val window = getActivity()?.window ?: return
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun createPlayerEngineItem(): PlayerEngineItemInternal {
        val args = PlayerEngineItemArgs(
            videoPlayerView = videoPlayerView,
            capabilities = capabilities,
            configuration = configuration,
            playbackType = currentSessionItem.playbackType,
            internalPlaybackEventListener = sessionListener as? AssetCampaign,
            drmDelegate = eventDispatcher,
            isAccessory = playerExperience == PlayerExperience.ACCESSORY
        )
        // The engine item comes from the DI container, built with these arguments.
        return diAware.direct.instance(arg = args)
    }

    companion object
}
