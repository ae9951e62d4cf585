package com.sky.core.player.sdk.playerEngine.playerBase

import altcontent.AsyncAltContentProvider

import videoengine.HelioVideoEngine

import android.view.View
import androidx.annotation.VisibleForTesting
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.util.ObservableCap
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.debug.DebugVideoView
import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import com.sky.core.player.sdk.ui.VideoPlayerView

import java.util.concurrent.ConcurrentHashMap
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import liveads.ElteRoAdBreaks
import logging.Log2
import mediaitem.MediaItem
import mediaitem.StartPosition
import mediaitem.StartPositionMs
import seekable.SeekableTimeRange
import strategy.PlayerUseStrategy
import subtitles.SubtitleAppearance
import subtitles.SubtitleAppearanceMode
import preload.PreloadListener
import trackevents.SubtitleTrackEvent

abstract class PlayerEngineItemImpl(
    /**
     * The [VideoPlayerView] view for [DebugVideoView]
     */
    private val videoPlayerView: VideoPlayerView
) : AbstractPlayerEngineItem(), DataCollector<PlaybackData>, PlaybackErrorInducer {
    private lateinit var playerEngineLoadParams: PlayerEngineLoadParams
    private var trackSelectorCap: ObservableCap? = null

    private var currentMaxBitrateCap: Int? = null
    private var currentMaxResolutionCap: Pair<Int, Int>? = null

    @VisibleForTesting
    internal var isAdCurrentlyPlaying: Boolean = false

    @VisibleForTesting
    lateinit var playerUseStrategy: PlayerUseStrategy

    @VisibleForTesting
    var player: HelioVideoEngine? = null

    @VisibleForTesting
    lateinit var videoEngineBuilder: HelioVideoEngineBuilder

    override lateinit var sessionOptions: SessionOptions

    override var buildPlayerForPreload: Boolean = false

    lateinit var currentSeekableTimeRange: SeekableTimeRange

    var lastKnownMainContentPlayhead: Long? = null

    var playoutResponse: PlayoutResponse? = null

    /**
     * The ultimate Media item that we will play.
     */
    private var media: MediaItem? = null

    var isSsaiEnabled: Boolean = false

    var debugVideoView: DebugVideoView? = null

    private var videoDebugEventProvider: VideoDebugEventProvider? = null

    private var thumbnailManager: ThumbnailManager? = null

    /**
     * Concurrent map because preloaded items may be added and removed from different threads; each
     * key is the MediaItem handed to the player for preload.
     */
    private val mediaToSessionItemMap = ConcurrentHashMap<MediaItem, SessionItem>()
    var startedPlaybackWithinMainAsset = false

    /**
     * Volatile so a release seen on one thread is visible to stop() and start() on another.
     */
    @Volatile
    var isPlayerReleased: Boolean = false

    var asyncAltContentProvider: AsyncAltContentProvider? = null

    internal var positionResumedOnStartMs: Long = 0L

    val tag = javaClass.simpleName

    // Actions deferred while an ad is playing
    private val adHocListeners = mutableListOf<AdHocHandler<*>>()

    override fun preloadItem(sessionItem: SessionItem, playoutResponse: PlayoutResponse, preloadDuration: Long) {
        val mediaItem = createMedia(playoutResponse, this.playerEngineLoadParams)
        mediaToSessionItemMap[mediaItem] = sessionItem
        player?.addPreloadMediaItem(mediaItem, preloadDuration)
    }

    /**
     * Should be used to prepare for next call to [start] for VPF (Video Player Failure) retry.
     *
     * @throws [IllegalStateException] if playerUseStrategy is not [PlayerUseStrategy.MULTIPLE_SESSION]
     */
    override fun prepareForMultiSessionVpfRetry() {
        // Throws IllegalStateException under SINGLE_SESSION, before any pause, sampling stop or
        // release happens.
        check(playerUseStrategy == PlayerUseStrategy.MULTIPLE_SESSION) {
            "prepareForMultiSessionVpfRetry() should only be called when playerUseStrategy is MULTIPLE_SESSION"
        }
        // Order matters: preloaded items are removed through the player while it still exists,
        // then media items and the builder's p collection are cleared, and releasePlayer runs
        // last.
        player?.pause()
        stopTickerBasedSampling()
        removeAllPreloadedItems()
        clearMediaItems()
        videoEngineBuilder.p.clear()
        releasePlayer()
    }

    override fun removeAllPreloadedItems() {
        // Every mapped item is handed to the player for removal, but the map is cleared whether or
        // not each removal succeeded; with no player the map is still emptied.
        mediaToSessionItemMap.forEach { (item, _) -> player?.removePreloadMediaItem(item) }
        mediaToSessionItemMap.clear()
    }

    override fun removeListener(listener: PlayerEngineItemListener) {
        eventConsumer.remove(listener)
    }

    override fun removePreloadListener(listener: PreloadListener) {
        preloadListeners.remove(listener)
    }

    override fun removePreloadedItem(sessionItem: SessionItem, playoutResponse: PlayoutResponse): Boolean {
        // A fresh MediaItem is built from the response, so this lookup relies on it matching the
        // preloaded key by equality; sessionItem itself is not used to find the entry.
        val mediaItem = createMedia(playoutResponse, this.playerEngineLoadParams)

        val removed = player?.removePreloadMediaItem(mediaItem)
        // A null result (no player) counts as not removed, and the map entry is then kept.
        if (removed == true) {
            mediaToSessionItemMap.remove(mediaItem)
        }

        return removed == true
    }

    @VisibleForTesting
    open fun resolveStartPosition(): StartPosition {
        val posInMillis: Long? = sessionOptions.startPositionInMilliseconds
        // Falls back to 0 ms when no start position is set in the session options.
        return StartPositionMs(posInMillis ?: 0L)
    }

    override fun resume() {
        player?.resume()
    }

    override fun seek(mainContentPositionInMillis: Long, exact: Boolean) {
        seekController.seekWithAdBreaks(player, mainContentPositionInMillis, exact, adBreaksForSeek, currentSeekableTimeRange, { Log2.d(tag, it) { "Updating Ad Position Metadata after seek" } }, eventConsumer)
        Log2.d(tag) { "Seeking main content position" }
    }

    override fun seekToPlaybackStart() {
        lastKnownPlayState = PlayerState.SEEKING
        seekController.seekToPlaybackStart(player, eventConsumer)
    }

    override fun selectAudio(audioId: Int) {
        selectAudioInternal(audioId)
    }

    override fun selectSubtitle(subtitleId: Int) {
        // While an ad plays the selection is queued as a handler keyed on SubtitleTrackEvent
        // instead of being applied; otherwise it runs at once with a null event.
        val selectSubtitleAction: (SubtitleTrackEvent?) -> Unit = { selectSubtitleInternal(subtitleId) }
        if (isAdCurrentlyPlaying) {
            adHocListeners.add(AdHocHandler(SubtitleTrackEvent::class, selectSubtitleAction))
            return
        }
        selectSubtitleAction(null)
    }

    override fun setMaximumVideoQuality(maximumBitrate: Int?, maxResolution: Pair<Int, Int>?, shouldClearBuffer: Boolean) {
        // With no track selector cap only the stored caps change; updateVideoQuality then applies
        // them.
        trackSelectorCap?.bitrateCap = maximumBitrate
        currentMaxBitrateCap = maximumBitrate
        currentMaxResolutionCap = maxResolution
        updateVideoQuality(shouldClearBuffer)
    }

    override fun setResumePositionAfterManifestAdsSanitised(options: SessionOptions) {
        sessionOptions = options
    }

    override fun setSubtitleAppearance(appearance: SubtitleAppearance?) {
        // A null appearance or null mode falls through to the debug log; both valid modes return
        // early. STATIC applies the user style only when the system captioning manager is
        // disabled, so system captioning settings take precedence.
        when (appearance?.mode) {
            null -> {
            }
            SubtitleAppearanceMode.DYNAMIC -> {
                setSubtitleStyleFromCaptioningManagerWithFallbacks(appearance)
                return
            }
            SubtitleAppearanceMode.STATIC -> {
                if (!captioningManager.isEnabled) {
                    setSubtitleStyleFromUser(appearance)
                }
                return
            }
        }
        Log2.d(tag) { "SubtitleAppearanceMode was not valid when setting the SubtitleAppearance, ensure SubtitleAppearanceMode is not null" }
    }

    override fun setUpAdBreaksAndTriggers(
        adBreakData: List<AdBreakData>,
        assetType: PlaybackType,
        reset: Boolean
    ) {
        setUpAdBreakMappers(adBreakData, assetType)
        // Triggers are cleared only on reset; otherwise the existing playhead triggers stay
        // alongside the new ad break mappers.
        if (reset) {
            playheadTriggerController.clearAllTriggers()
        }
    }

    open fun setUpElteRoAdBreaks(): ElteRoAdBreaks? = null

    override fun setVolume(volume: Float) {
        player?.setVolume(volume)
    }

    override fun showDebugVideoView() {
        // The debug view is set up only once; later calls do nothing. If videoPlayerView has no
        // debug view, null is stored, so a later call tries again.
        if (debugVideoView == null) {
            val debugViewView = videoPlayerView.debugViewView
            if (debugViewView != null) {
                debugViewView.setVideoDebugEventProvider(videoDebugEventProvider)
                debugViewView.startSampling()
                debugViewView.visibility = View.VISIBLE
            }
            debugVideoView = debugViewView
        }
    }

    /**
     * Requires playoutResponse to be set before this call; a null value throws
     * IllegalArgumentException before any listener is notified or options are stored.
     */
    override fun start(options: SessionOptions) {
        val playoutResponse = requireNotNull(this.playoutResponse)

        forEachListener { eventHandlerProxy.onLoadComplete(it) }

        sessionOptions = options
        val config = this.abrConfig
        stallChecker.setStallThresholdMs(sessionOptions.stallThresholdInMilliseconds)
        stallChecker.setTickInterval(sessionOptions.tickIntervalFrequency.toDuration(DurationUnit.MILLISECONDS))

        // With MULTIPLE_SESSION and an engine already obtained, the engine is reused, the released
        // flag is reset and the item is played directly, skipping builder setup. Without an engine
        // it takes the same builder path as SINGLE_SESSION, but may only build the player for
        // preload instead of playing.
        when (playerUseStrategy) {
            // Multi Session uses the same player instance, we use the MediaItem to switch
            // between sessions, as a result we can skip re-creating the player.
            PlayerUseStrategy.MULTIPLE_SESSION -> {
                val existingEngine = obtainExistingHelioVideoEngine()

                if (existingEngine != null) {
                    // Cleared here because stop() does nothing while isPlayerReleased is true, so
                    // a reused engine would otherwise never be stopped.
                    isPlayerReleased = false
                    player = existingEngine
                    playItem(playoutResponse, sessionOptions)
                    return
                }

                // Didn't find an existing engine, so fall back to SINGLE_SESSION strategy
                setUpVideoEngineBuilder(playoutResponse, config)
                // setUpVideoEngineBuilder is expected to have set media; if it is still null this
                // throws IllegalArgumentException.
                val media = requireNotNull(this.media)
                if (buildPlayerForPreload) {
                    buildPlayer(media)
                } else {
                    play()
                }
            }

            PlayerUseStrategy.SINGLE_SESSION -> {
                setUpVideoEngineBuilder(playoutResponse, config)
                play()
            }
        }
    }

    override fun stop() {
        // Skipped entirely once the player is released, so a repeated stop does not touch the
        // engine or the trigger controller again.
        if (!isPlayerReleased) {
            stopTickerBasedSampling()
            thumbnailManager?.release()
            try {
                // Any exception from stop is reported as a non-fatal "IPE" error rather than
                // thrown; triggers are cleared in finally whether stop succeeds or fails.
                player?.stop()
            } catch (e: Exception) { // in case the HelioVideoEngine wasn't created, catch the NPE and notify the player consumer
                Log2.e(tag, e) { "Failed to stop the player" }
                notifyError(
                    "IPE",
                    e.message ?: "Underlying player threw an NPE, trying to execute Player's Stop.",
                    false,
                    e
                )
            } finally {
                playheadTriggerController.clearAllTriggers()
            }
        }
    }

    override fun tag(): String {
        return tag
    }

    override fun updateSeekQueueAndSeek(seekQueue: List<Pair<Long, Boolean>>) {
        // Seeks are not applied while loading; the queue passed in is dropped in that state.
        if (lastKnownPlayState != PlayerState.LOADING) {
            seekController.updateSeekQueueAndExecute(seekQueue, { it.updateAdBreakMetadata() })
        }
    }
}
