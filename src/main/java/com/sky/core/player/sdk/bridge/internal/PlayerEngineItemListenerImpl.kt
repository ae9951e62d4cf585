/*
 * Receives player-engine callbacks for one playback item and passes them on to a JavaScript-facing
 * EventEmitter, the addon manager, the telemetry reporter, the crash reporter and the track
 * controller. Ad callbacks become custom ad data, taken from elteRoManager's adBreakMap when a
 * manager is set or converted from the SDK objects otherwise, and are then serialized to JSON with
 * Gson. Every emitter call except the timeline update goes through useEmitter, which runs the call
 * inline on the main thread or posts it to the main looper. Three pieces of mutable state tie
 * callbacks together: awaitingInitialThumbnails, hasSsaiDuration and currentTimeMillis. They
 * decide when thumbnails and progress updates go out and which position stamps device metrics.
 * While elteRoManager is set, it can absorb fatal errors and STOPPED states during recovery, until
 * onElteRoCompleted clears it.
 */
package com.sky.core.player.sdk.bridge.internal

import android.os.Handler
import android.os.Looper
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.comcast.helio.subscription.MTManifestAd
import com.comcast.helio.subscription.ThumbnailData
import com.google.gson.Gson
import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.MainActivity
import com.fenrario.dortano.util.Logger
import com.sky.core.player.addon.common.error.LoadErrorInfo
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.TimedMetaData
import com.sky.core.player.common.ads.AdBreakData
import com.sky.core.player.common.ads.AdData
import com.sky.core.player.sdk.bridge.api.container.BridgeCrashReporter
import com.sky.core.player.sdk.bridge.api.js.data.AdBreakDataCustom
import com.sky.core.player.sdk.bridge.api.js.data.AdDataCustom
import com.sky.core.player.sdk.bridge.api.js.data.AdvertDataWrapper
import com.sky.core.player.sdk.bridge.api.js.data.BridgePlayerError
import com.sky.core.player.sdk.bridge.api.js.data.ManifestAd
import com.sky.core.player.sdk.bridge.api.js.data.PlaybackTimelineChangedArg
import com.sky.core.player.sdk.bridge.internal.adverts.AdvertConverter
import com.sky.core.player.sdk.bridge.internal.eltero.ElteRoManagerImpl
import com.sky.core.player.sdk.bridge.internal.reporting.TelemetryReporter
import com.sky.core.player.sdk.bridge.internal.reporting.TelemetryReporterImpl
import com.sky.core.player.sdk.bridge.internal.thumbnails.ThumbnailController
import com.sky.core.player.sdk.bridge.internal.utils.toAdBreakDataCustom
import com.sky.core.player.sdk.bridge.internal.utils.toAdDataCustom
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.util.MediaRouterObserver
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * Implements the engine's item listener for a single playback. The telemetryReporter parameter is
 * a plain constructor argument and is kept only through the field below.
 */
internal class PlayerEngineItemListenerImpl(
    private val eventEmitter: EventEmitter,
    private val crashReporter: BridgeCrashReporter,
    private val addonManager: PlayerAddonManager,
    private val activity: MainActivity,
    private val playbackType: PlaybackType,
    private val trackController: TrackController,
    telemetryReporter: TelemetryReporterImpl,
    private val mediaRouterObserver: MediaRouterObserver,
    private val webLogger: CvsdkWebLoggerImpl,
) : PlayerEngineItemListener {

    /**
     * Stored as the TelemetryReporter interface, so only that interface's members are reachable
     * from here.
     */
    private val telemetryReporter: TelemetryReporter = telemetryReporter

    private val logTag = "PEItemListener"

    private val gson: Gson = Gson()

    /**
     * The controller is handed ::useEmitter, so thumbnail emissions follow the same main-thread
     * rule as every other emitter call in this class.
     */
    private val thumbnailController = ThumbnailController(playbackType, ::useEmitter, webLogger)

    // Whether the initial list of thumbnails is still waiting to be emitted.
    // Until the player starts playing or pauses, incoming thumbnails only fill the cache.
    private var awaitingInitialThumbnails = true

    // Set once the playback timeline (including SSAI) has been reported.
    private var hasSsaiDuration: Boolean = false

    /**
     * Last position received in playbackCurrentTimeChanged, including SSAI time. It stays 0 until
     * the first update and is used only to stamp device metrics.
     */
    private var currentTimeMillis = 0L

    // Forces emitter calls to be posted to the main looper even when already on the main thread.
    internal var forceMainThreadPost = false

    /**
     * When non-null, ad JSON is read from its adBreakMap, and fatal errors or STOPPED states may
     * be absorbed. It is assigned from outside and dropped by onElteRoCompleted.
     */
    internal var elteRoManager: ElteRoManagerImpl? = null

    @Suppress("RedundantOverride")
    override fun baseProducerReferenceTimeInitialised(baseProducerReferenceTime: Long) {
    }

    override fun droppedFrames(count: Int) {
        telemetryReporter.reportDroppedFrames(count)
    }

    override fun liveEdgeDeltaUpdated(delta: Long) {
        telemetryReporter.reportLiveOffset(delta)
    }

    @Suppress("RedundantOverride")
    override fun onAdaptiveTrackSelectionInfoChanged(
        adaptiveTrackSelectionInfo: AdaptiveTrackSelectionInfo,
    ) {
        // No-op
    }

    override fun onDeviceHealthEventReceived(deviceHealth: DeviceHealth) {
        // Metrics are stamped with the last known playback position, not with wall-clock time.
        telemetryReporter.reportDeviceMetrics(currentTimeMillis, deviceHealth)
    }

    override fun onDrmKeysLoaded() {}

    override fun onEndOfEventMarkerReceived(contentTimeMillis: Long) {}

    override fun onFullScreenChange(fullScreen: Boolean) {}

    override fun onInitialLoadFirstPlaybackDataStarted() {}

    override fun onInitialLoadManifestStarted() {}

    override fun onElteRoCompleted() {
        CvsdkLog.i(logTag, "onElteRoCompleted")
        // Marks the manager complete and out of recovery before the reference is dropped. After
        // that, ad JSON is built by conversion and errors take the normal reporting path.
        elteRoManager?.also { elteRoManager ->
            elteRoManager.elteRoComplete = true
            elteRoManager.elteRoRecovery = false
        }
        this.elteRoManager = null
    }

    override fun onLoadErrorInfoAvailable(loadErrorInfo: LoadErrorInfo) {
        CvsdkLog.i(logTag, "debugPlayerEvent: ${loadErrorInfo.exception.message}")

        // Only the exception message is logged; the whole LoadErrorInfo goes to the emitter.
        useEmitter { it.triggerTune(loadErrorInfo) }
    }

    override fun onManifestAdsReceived(list: List<MTManifestAd>) {
        CvsdkLog.i(logTag, "onManifestAdsReceived [count ${list.size}]")

        val manifestAds = list.map {
            val identifier = it.identifier
            // Milliseconds become fractional seconds, so 1500 ms gives 1.5.
            val startTime = it.startTimeMs / 1000.0
            val durationInSeconds = it.durationMs / 1000.0

            // Extract the text content inside a wrapping root node
            val data = runCatching {
                // Wrapping rawData in one root element lets text, or a fragment with several
                // nodes, parse as a single document.
                StringReader("<dummy-root>${it.rawData}</dummy-root>").use { reader ->
                    val parser = XmlPullParserFactory.newInstance().newPullParser()
                    parser.setInput(reader)

                    // Move to the start of <dummy-root>
                    parser.nextTag()

                    val builder = StringBuilder()
                    // Gathers consecutive TEXT events and stops at the first other event: a start
                    // tag, an end tag or the end of the document.
                    while (true) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            builder.append(parser.text)
                        } else {
                            break
                        }
                    }

                    // The text is kept only when the loop stopped on the closing root tag, meaning
                    // rawData was plain text. Entities are decoded, so "a&amp;b" yields "a&b".
                    // Nested markup yields null, and any parse exception also yields null through
                    // runCatching. In every case the unparsed rawData is still passed on.
                    builder.toString().takeIf {
                        parser.eventType == XmlPullParser.END_TAG && parser.name == "dummy-root"
                    }
                }
            }.getOrNull()

            ManifestAd(
                identifier,
                startTime,
                durationInSeconds,
                data,
                it.rawData
            )
        }

        // All ads are emitted together in one call, including those whose data is null.
        useEmitter { listener -> listener.onManifestAdsReceived(manifestAds) }
    }

    override fun onManifestLoadDurationReceived(manifestLoadDurationMs: Long) {}

    override fun onManifestMinimumUpdatePeriodReceived(minimumUpdatePeriodMs: Long) {}

    override fun onNewThumbnailData(data: Any) {
        // Only a List is handled; any other payload is ignored.
        if (data is List<*>) {
            (data as? List<ThumbnailData>)?.let { list ->
                if (awaitingInitialThumbnails) {
                    // Before the first PLAYING or PAUSED state the cache is simply replaced and
                    // nothing is emitted; playbackStateChanged emits the whole cache later.
                    thumbnailController.thumbnailCache.let { cache ->
                        cache.clear()
                        cache.addAll(list)
                    }
                } else {
                    thumbnailController.thumbnailCache.also { cache ->
                        val newThumbnails: MutableList<ThumbnailData> =
                            ArrayList()
                        // After the initial emission, only entries missing from the previous cache
                        // (compared with equals) are sent. For example, cache [A, B] with incoming
                        // [B, C] emits [C], and the cache becomes [B, C].
                        for (thumbnailData in list) {
                            var found = false
                            if (cache.isNotEmpty()) {
                                for (thumbnail in cache) {
                                    if (thumbnail == thumbnailData) {
                                        found = true
                                        break
                                    }
                                }
                            }
                            if (!found) {
                                newThumbnails.add(thumbnailData)
                            }
                        }
                        // The cache takes the full incoming list, so entries no longer sent
                        // upstream also leave the cache.
                        cache.clear()
                        cache.addAll(list)
                        // Nothing is emitted when every incoming thumbnail was already cached.
                        if (newThumbnails.size != 0) {
                            thumbnailController.emitThumbnails(newThumbnails)
                        }
                    }
                }
            }
        }
    }

    override fun onNewThumbnailDataList(thumbnails: List<*>) {
        super.onNewThumbnailDataList(thumbnails)
    }

    override fun onPeiAdBreakEnded(adBreakData: AdBreakData) {
        // The JS event fires only for breaks with at least one ad and only when JSON could be
        // built. The addon manager is told in every case.
        if (adBreakData.ads.isNotEmpty()) {
            adBreakData.toJsonString()?.also { adBreakDataJson ->
                CvsdkLog.i(logTag, "onAdBreakEnded: $adBreakDataJson")
                useEmitter { it.triggerAdBreakEnded(adBreakDataJson) }
            }
        }

        // Break-level events go to the inner addonManager, while the per-ad callbacks below call
        // PlayerAddonManager itself.
        addonManager.addonManager.onAdBreakEnded(adBreakData)
    }

    override fun onPeiAdBreakStarted(adBreakData: AdBreakData) {
        if (adBreakData.ads.isNotEmpty()) {
            adBreakData.toJsonString()?.also { adBreakDataJson ->
                useEmitter { it.triggerAdBreakStarted(adBreakDataJson) }
            }
        }

        addonManager.addonManager.onAdBreakStarted(adBreakData)
    }

    override fun onPeiAdEnded(adData: AdData, adBreakData: AdBreakData) {
        // The wrapper is null when elteRoManager is set but has no entry for this break. The JS
        // event is then skipped, but the addon manager is still notified.
        adData.buildAdvertWrapper(adBreakData)?.also { wrapper ->
            val json = gson.toJson(wrapper)
            CvsdkLog.i(logTag, "onAdEnded: $json")
            useEmitter { it.triggerAdEnded(json) }
        }

        addonManager.onAdEnded(adData, adBreakData)
    }

    override fun onPeiAdError(
        error: PlayerError,
        adData: AdData?,
        adBreakData: AdBreakData
    ) {
        // adData may be null here. Without elteRoManager the wrapper is still built, with null ad
        // data.
        adData.buildAdvertWrapper(adBreakData, error)?.also { wrapper ->
            val json = gson.toJson(wrapper)
            CvsdkLog.i(logTag, "onAdError: $json")

            useEmitter { it.triggerAdError(json) }
        }

        addonManager.onAdError(error, adData, adBreakData)
        // Failover analytics are requested after every ad error, whether or not a wrapper was
        // emitted, and receive this listener.
        useEmitter { it.sendFailOverAnalytics(this) }
    }

    override fun onPeiAdPositionUpdate(
        adBreakPositionMillis: Long,
        adPositionMillis: Long,
        adData: AdData,
        adBreakData: AdBreakData
    ) {
        // Positions are converted from milliseconds to seconds for the JSON, so 2500 ms gives 2.5.
        // The raw milliseconds and the SDK objects are passed to the emitter as well. The addon
        // manager is not told about position updates.
        adData.buildAdvertWrapper(adBreakData, adBreakPosition = adBreakPositionMillis.toDouble().div(1000), adPosition = adPositionMillis.toDouble().div(1000))?.also { wrapper ->
            val json = gson.toJson(wrapper)
            CvsdkLog.i(logTag, "onAdPositionUpdate | adBreakPosition: ${wrapper.adBreakPosition}")
            CvsdkLog.i(logTag, "onAdPositionUpdate | adPosition: ${wrapper.adPosition}")
            useEmitter { it.triggerAdPositionUpdate(json, adBreakPositionMillis, adPositionMillis, adData, adBreakData) }
        }
    }

    override fun onPeiAdStarted(adData: AdData, adBreakData: AdBreakData) {
        adData.buildAdvertWrapper(adBreakData)?.also { wrapper ->
            val json = gson.toJson(wrapper)
            CvsdkLog.i(logTag, "onAdStarted: $json")

            useEmitter { it.triggerAdStarted(json) }
        }

        addonManager.onAdStarted(adData, adBreakData)
    }

    @Suppress("RedundantOverride")
    override fun onPlaybackSpeedChanged(speed: Long, duration: Float) {

    }

    @Suppress("RedundantOverride")
    override fun onPlayerViewSizeChanged(width: Int, height: Int) {

    }

    override fun onPlayerVolumeChanged(volume: Float) {
        useEmitter({ it.onPlayerVolumeChanged(volume) })
    }

    override fun onPositionDiscontinuity(reason: String) {
        telemetryReporter.reportDiscontinuity(reason)
    }

    override fun onSSAISessionReleased() {}

    override fun onScteSignalsReceived(scteSignals: List<ScteSignal>) {
        // Each SCTE signal becomes a TimedMetaData and is sent through onTimedMetaData, so it
        // reaches JS by the same JSON path as other timed metadata.
        scteSignals.forEach { scteSignal ->
            // Build the timed metadata object from the signal data
            TimedMetaData().apply {
                addTag("type", "EventStream")
                addTag("schemeIdUri", "urn:scte:scte35:2014:xml+bin")
                addTag("scte35Data", scteSignal.data)
                addTag("elapsedPresentationTimeMs", scteSignal.elapsedPresentationTimeMs)
            }.also { onTimedMetaData(it) }
        }
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        CvsdkLog.i(logTag, "timedMetadataReceived | tagsTimedMetaData: ${timedMetaData.tags}")
        gson.toJson(timedMetaData.tags).also { json ->
            CvsdkLog.i(logTag, "timedMetadataReceived | JSON: $json")
            useEmitter({ it.onTimedMetadataReceived(json) })
        }
    }

    override fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        subtitleTracks: List<TextTrackMetaData>,
    ) {
        CvsdkLog.i(logTag, "onTracksChanged audioTracks: $audioTracks")
        CvsdkLog.i(logTag, "onTracksChanged subtitleTracks: $subtitleTracks")

        // The track controller is updated first, then telemetry gets the same lists.
        trackController.updateAudioTracks(audioTracks)
        trackController.updateSubtitleTracks(subtitleTracks)
        telemetryReporter.reportTracksChanged(audioTracks, subtitleTracks)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

    override fun playbackAudioBitrateChanged(bitrate: Int) {

    }

    override fun playbackBitrateChanged(bitrate: Int) {
        useEmitter {
            it.playbackBitrateChanged(bitrate)
        }
    }

    override fun playbackCurrentTimeChanged(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAinMillis: Long
    ) {
        CvsdkLog.i(logTag, "playbackCurrentTimeChanged() currentTimeInMillis: $currentTimeInMillis, currentTimeWithoutSSAinMillis: $currentTimeWithoutSSAinMillis")
        // Progress is emitted only after the initial thumbnails went out or the timeline has been
        // reported. Seconds are whole, so 61999 ms sends 61. The position is stored either way.
        if (!awaitingInitialThumbnails || hasSsaiDuration) {
            useEmitter {
                it.updatePlaybackProgress(currentTimeInMillis / 1000L)
            }
        }

        currentTimeMillis = currentTimeInMillis
    }

    override fun playbackDrmError(drmPlaybackError: PlaybackDrmError) {
        val error: PlayerError = drmPlaybackError.playerError
        // The crash is reported before the JS error is built.
        crashReporter.reportCrash(error, emptyMap())
        val errorInfo = drmPlaybackError.code
        val errorMessage = "$errorInfo - ${error.message}"
        // DRM errors are always flagged fatal, whatever the PlayerError says. The message reads
        // "code - message".
        BridgePlayerError(errorInfo, errorMessage, true).also {
            val errorJson = gson.toJson(it)
            CvsdkLog.e(logTag, "playbackDrmError: $errorJson")

            useEmitter { emitter -> emitter.triggerFatalPlaybackError(errorJson) }
            useEmitter { emitter -> emitter.sendFailOverAnalytics(this) }
        }
    }

    override fun playbackDurationChanged(
        ssaiRange: SeekableTimeRange,
        timelineRange: SeekableTimeRange
    ) {
        CvsdkLog.i(logTag, "playbackDurationChanged for ${playbackType.name} with SSAI ads duration: ${ssaiRange.duration()}\n")

        // Start, end and current are divided by 1000 to get seconds; a null current stays null.
        val playbackTimelineChangedArg = PlaybackTimelineChangedArg(timelineRange.start / 1000, timelineRange.end / 1000, timelineRange.current?.let { it / 1000 })
        // This call is posted to the main looper directly rather than through useEmitter, so it is
        // deferred even when already on the main thread.
        Handler(Looper.getMainLooper()).post {
            eventEmitter.playbackTimelineChanged(playbackTimelineChangedArg)
        }
        // From here on, playbackCurrentTimeChanged emits progress even if thumbnails are still
        // pending.
        hasSsaiDuration = true
    }

    override fun playbackError(error: PlayerError) {
        val fatal: Boolean = error.isFatal
        val errorText: String = error.code
        val cause: Throwable? = error.cause
        val errorMessage: String? = error.message

        CvsdkLog.i(logTag, "maybeHandleElteRoError error: $cause $errorMessage")

        elteRoManager?.also { elteRoManager ->
            elteRoManager.logger.info("ElteRoManagerImpl", "maybeHandleElteRoError | error: $cause $errorMessage fatal: $fatal", null)
            // A fatal error before ElteRo completes puts the manager into recovery and calls
            // timeSource. It then returns without a crash report, emitter event or telemetry. A
            // second fatal error during recovery is logged as an error but still absorbed.
            if (fatal && !elteRoManager.elteRoComplete) {
                if (elteRoManager.elteRoRecovery) {
                    elteRoManager.logger.error(
                        "ElteRoManagerImpl",
                        "Fatal PlayerError received while in elteRoRecovery!"
                    )
                }
                elteRoManager.elteRoRecovery = true

                elteRoManager.timeSource()
                Logger.warning(
                    logTag,
                    "playbackError handled by live preroll manager: $cause $errorMessage",
                    null,
                    null
                )
                return
            }
        }

        // Non-fatal errors, and errors after completion or with no manager, reach this point.
        crashReporter.reportCrash(error, emptyMap())

        // The emitter receives the error through triggerFatalPlaybackError whatever the flag; the
        // fatal flag travels inside the JSON.
        BridgePlayerError(
            errorText,
            "$errorText - $errorMessage",
            fatal
        ).also {
            val errorJson = gson.toJson(it)
            CvsdkLog.e(logTag, "playbackError: $errorJson")

            useEmitter { emitter -> emitter.triggerFatalPlaybackError(errorJson) }
            telemetryReporter.reportError(error)
            useEmitter { emitter -> emitter.sendFailOverAnalytics(this) }
        }
    }

    override fun playbackExperienceError(playerError: PlayerError) {
        // Experience errors take exactly the same path, including ElteRo interception.
        playbackError(playerError)
    }

    override fun playbackFrameRateChanged(frameRate: Float) {
        useEmitter({ it.playbackFrameRateChanged(frameRate) })
    }

    override fun playbackHttpError(status: Int) {
        // The emitter gets a plain string rather than JSON, for example "PlaybackHttpError status:
        // 404".
        val playerError = PlayerError("HttpError", "status: $status")
        crashReporter.reportCrash(playerError, emptyMap())

        val errorMessage = "PlaybackHttpError status: $status"
        useEmitter { it.triggerFatalPlaybackError(errorMessage) }
        useEmitter { it.sendFailOverAnalytics(this) }
    }

    override fun playbackSeekStarted(fromPosition: Long, toPosition: Long) {}

    override fun playbackStateChanged(playerState: PlayerState) {
        CvsdkLog.i(logTag, "playbackStateChanged | PlayerState: ${playerState.name}")

        // The when is exhaustive, so each engine state maps to exactly one bridge state.
        val playerStatesState = when (playerState) {
            PlayerState.STOPPED -> PlayerStates.Stopped
            PlayerState.PLAYING -> PlayerStates.Playing
            PlayerState.PAUSED -> PlayerStates.Paused
            PlayerState.REBUFFERING -> PlayerStates.Rebuffering
            PlayerState.FINISHED -> PlayerStates.Finished
            PlayerState.SEEKING -> PlayerStates.Seeking
            PlayerState.LOADING -> PlayerStates.Loading
        }
        // With a manager, STOPPED is swallowed while recovery is on, PLAYING ends recovery, and
        // every other state passes through. With no manager, nothing is swallowed.
        val handledByElteRo = elteRoManager?.let { elteRoManager ->
            elteRoManager.logger.info(
                "ElteRoManagerImpl",
                "willHandlePlayerStateChanged | state: $playerState",
                null
            )

            val willHandle = when (playerState) {
                PlayerState.STOPPED -> {
                    elteRoManager.logger.info(
                        "ElteRoManagerImpl",
                        "handling: ${elteRoManager.elteRoRecovery}",
                        null
                    )
                    elteRoManager.elteRoRecovery
                }

                PlayerState.PLAYING -> {
                    elteRoManager.elteRoRecovery = false
                    false
                }

                else -> false
            }

            willHandle
        } ?: false

        if (!handledByElteRo) {
            useEmitter { it.sendFanoutAnalytics(playerStatesState, null) }
        }

        // Keep the screen on only while the player is playing or loading.
        when (playerState) {
            PlayerState.STOPPED, PlayerState.PAUSED, PlayerState.FINISHED -> setKeepScreenOn(false)
            PlayerState.PLAYING, PlayerState.LOADING -> setKeepScreenOn(true)
            // Rebuffering and seeking leave the keep-screen-on flag as it was.
            PlayerState.REBUFFERING -> Unit
            PlayerState.SEEKING -> Unit
        }

        // The first PLAYING or PAUSED state flushes the cached thumbnails and switches
        // onNewThumbnailData to incremental mode; this happens only once.
        if (awaitingInitialThumbnails && (playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSED)) {
            thumbnailController.emitThumbnails(thumbnailController.thumbnailCache)
            awaitingInitialThumbnails = false
        }
    }

    @Suppress("RedundantOverride")
    override fun playbackVideoBitrateChanged(bitrate: Int) {

    }

    override fun playbackWarning(playerWarning: PlayerWarning) {
        telemetryReporter.reportWarning(playerWarning)
    }

    override fun playerCdnSwitched(fromCdn: String, toCdn: String, error: PlayerError) {
        crashReporter.reportCrash(error, emptyMap())
        // The message embeds the PlayerError's string form, not just its code.
        val errorMessage = "playerCdnSwitched $fromCdn | $toCdn | $error"
        useEmitter { it.triggerFatalPlaybackError(errorMessage) }
    }

    override fun playerDidSeek(position: Long) {}

    override fun setForceSoftwareDecoding(forceSoftwareDecoding: Boolean) {
    }

    /**
     * Watched ad breaks are never reported as skippable.
     */
    override fun shouldSkipWatchedAdBreaks(): Boolean {
        return false
    }

    override fun streamHasValidThumbnails() {}

    override fun thumbnailCacheIsWarm() {}

    /**
     * On the main thread without forceMainThreadPost, the body runs synchronously, keeping its
     * order with the caller's work. Otherwise a new Handler posts it to the main looper.
     */
    private fun useEmitter(body: (listener: EventEmitter) -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper() && !forceMainThreadPost) {
            body(eventEmitter)
        } else {
            Handler(Looper.getMainLooper()).post { body(eventEmitter) }
        }
    }

    private fun setKeepScreenOn(isScreenOn: Boolean) {
        // With no window attached, the flag is left untouched.
        activity.window?.apply {
            when {
                isScreenOn -> addFlags(FLAG_KEEP_SCREEN_ON)
                !isScreenOn -> clearFlags(FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * With elteRoManager, the break is looked up by AdBreakData key in adBreakMap; a missing map
     * or entry logs an error and yields null. Without a manager, the break is converted using the
     * playback type name.
     */
    private fun AdBreakData.toJsonString() = if (elteRoManager != null) {
        elteRoManager?.adBreakMap?.get(this).let { adBreakDataCustom ->
            if (adBreakDataCustom == null) {
                webLogger.error(logTag, "unable to obtain AdBreakDataCustom from elteRoManager!")
                null
            } else {
                gson.toJson(adBreakDataCustom)
            }
        }
    } else {
        toAdBreakDataCustom(playbackType.name).let { adBreakDataCustom ->
            gson.toJson(adBreakDataCustom)
        }
    }

    /**
     * With elteRoManager, the break is found in adBreakMap and the ad is matched by identifier. An
     * unmatched ad still yields a pair with null ad data, so the pair is null only when the break
     * is missing. Without a manager, both are converted directly.
     */
    private fun AdData?.buildAdvertWrapper(adBreak: AdBreakData, error: PlayerError? = null, adBreakPosition: Double? = null, adPosition: Double? = null): AdvertDataWrapper? {
        val pair: Pair<AdDataCustom?, AdBreakDataCustom?>? = if (elteRoManager != null) {
            elteRoManager?.adBreakMap?.get(adBreak)?.let { adBreakDataCustom ->
                adBreakDataCustom.ads.firstOrNull { adDataCustom ->
                    adDataCustom.identifier == this?.identifier
                }.let {
                    Pair(it, adBreakDataCustom)
                }
            }
        } else {
            Pair(this?.toAdDataCustom(playbackType.name), adBreak.toAdBreakDataCustom(playbackType.name))
        }

        return if (pair == null) {
            webLogger.error(logTag, "unable to obtain AdDataCustom and AdBreakDataCustom from elteRoManager!")
            null
        } else {
            // Any error and the positions in seconds are passed through to the converter
            // unchanged.
            return AdvertConverter.createAdvertDataWrapper(pair.first, pair.second, error, adBreakPosition, adPosition)
        }
    }
}
