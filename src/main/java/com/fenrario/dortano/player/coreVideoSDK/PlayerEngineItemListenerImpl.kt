/*
 * Forwards player engine callbacks to a bridge-facing event emitter and to the addon manager,
 * telemetry, crash reporting, thumbnail and track controllers. Most callbacks turn SDK data into
 * JSON strings or numbers and send them through useEmitter, which runs work on the main thread and
 * drops it once dispose has been called. Ad payloads are built through elteRoManager while one is
 * set and by direct conversion otherwise; that manager can also claim playback errors and state
 * changes so they are not emitted. isFirstBufferingEvent and hasDuration decide when position
 * updates start and when cached thumbnails are sent, and currentPlaybackTime supplies the
 * timestamp for device health events.
 */
package com.fenrario.dortano.player.coreVideoSDK

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.google.gson.Gson
import com.fenrario.dortano.player.PlayerStates
import com.fenrario.dortano.player.coreVideoSDK.adverts.AdvertConverter
import com.fenrario.dortano.player.coreVideoSDK.adverts.AdvertDataWrapper
import com.fenrario.dortano.player.coreVideoSDK.adverts.toAdBreakDataCustom
import com.fenrario.dortano.player.coreVideoSDK.eltero.ElteRoManager
import com.fenrario.dortano.player.coreVideoSDK.thumbnails.ThumbnailController
import com.fenrario.dortano.player.data.BridgePlayerError
import com.fenrario.dortano.player.data.PlaybackTimelineChangedArg
import com.fenrario.dortano.player.tracks.TrackController
import com.fenrario.dortano.util.Logger
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.error.LoadErrorInfo
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.TimedMetaData
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.scte35.ScteSignal
import emitter.EventEmitter
import errors.DrmError
import errors.PlayerError
import errors.PlayerWarning
import mediaroute.MediaRouteObserver
import playerdata.ManifestAd
import playerdata.ThumbnailData
import reporting.CrashReporter
import reporting.TelemetryReporter
import timeline.SeekableTimeRange

class PlayerEngineItemListenerImpl(
    private val eventEmitter: EventEmitter,
    private val crashReporter: CrashReporter,
    private val playerAddonManager: PlayerAddonManager,
    private val activity: Activity,
    private val playbackType: PlaybackType,
    private val trackController: TrackController,
    private val telemetryReporter: TelemetryReporter,
    private val mediaRouterObserver: MediaRouteObserver
) : PlayerEngineItemListener {

    /**
     * While non-null, ad payloads are built through this manager, and it may claim playback errors
     * and state changes; onElteRoCompleted clears it, after which ads use the direct conversion
     * path and nothing is intercepted.
     */
    var elteRoManager: ElteRoManager? = null

    /**
     * Given useEmitter, so thumbnail emissions follow the same main-thread and disposed rules as
     * every other event here.
     */
    private val thumbnailController =
        ThumbnailController(
            useEmitter = this::useEmitter,
            playbackType = playbackType
        )
    /**
     * Latest position in milliseconds from playbackCurrentTimeChanged, kept even when the position
     * is not emitted; stays 0 until the first update.
     */
    private var currentPlaybackTime: Long = 0

    private var csaiSlotIdSequence = 1

    /**
     * Holds the ad cue placement positions.
     */
    private val adCuePlacementPositions: MutableSet<Long> = mutableSetOf()

    private val gson = Gson()
    /**
     * True until the first PLAYING or PAUSED state; while true, positions are sent only if a
     * duration is known and cached thumbnails are still pending.
     */
    private var isFirstBufferingEvent = true

    /**
     * Set only by dispose and never cleared in this class, so after dispose no emitter block runs,
     * including blocks already posted to the main looper.
     */
    private var isDisposed = false
    private var isCSAIEnabled = false
    /**
     * Set by the first playbackDurationChanged so positions can be emitted before playback reaches
     * PLAYING or PAUSED.
     */
    private var hasDuration = false

    //region lifecycle hooks

    fun dispose() {
        // Set before anything else so blocks already queued by useEmitter are dropped when they
        // run.
        isDisposed = true
        setKeepScreenOn(false)
        // Reset so that cached thumbnails would be sent again on the next PLAYING or PAUSED state.
        isFirstBufferingEvent = true
        thumbnailController.disposeThumbnailsData()
    }

    //endregion

    //region player listener callbacks

    override fun onLoadErrorInfoAvailable(warning: LoadErrorInfo) {
        useEmitter { emitter ->
            emitter.emitString(
                "debugPlayerEvent",
                """Error Message: ${warning.exception.message}
                    |Attributes Map: ${warning.attribitues}
                """.trimIndent()
            )
        }
    }

    override fun onManifestAdsReceived(adData: List<ManifestAd>) {
        // Each manifest ad is converted before serialising; an empty list is emitted as an empty
        // JSON array.
        val adDataClone = adData.map { manifestAd ->
            AdvertConverter.convertManifestAd(manifestAd = manifestAd)
        }
        useEmitter { emitter ->
            emitter.emitString("manifestAdsReceived", gson.toJson(adDataClone))
        }
    }

    override fun onNewThumbnailData(thumbnailData: Any) {
        val thumbnails = thumbnailData as? ThumbnailData ?: return
        // Single live events send thumbnails at once; other playback types hand them to
        // addThumbnailData, and emitThumbnailsData later emits the cache on the first PLAYING or
        // PAUSED state.
        when (playbackType) {
            PlaybackType.SingleLiveEvent -> thumbnailController.emitThumbnailsData(thumbnails)
            else -> thumbnailController.addThumbnailData(thumbnails = thumbnails)
        }
    }

    override fun onPeiAdBreakEnded(adBreak: AdBreakData) {
        // The event is emitted only for a non-empty break whose JSON could be built; a null JSON
        // from obtainAdBreakDataJson skips it silently.
        if (adBreak.ads.isNotEmpty()) {
            // guard in case the ad break was empty
            obtainAdBreakDataJson(adBreak)?.also { data ->
                useEmitter { emitter ->
                    emitter.emitString("adBreakEnded", data)
                }
            }
        }
        // The addon manager is notified whether or not the event was emitted.
        playerAddonManager.onAdBreakEnded(adBreak)
    }

    override fun onPeiAdBreakStarted(adBreak: AdBreakData) {
        if (adBreak.ads.isNotEmpty()) {
            // guard in case the ad break was empty
            obtainAdBreakDataJson(adBreak)?.also { data ->
                useEmitter { emitter ->
                    emitter.emitString("adBreakStarted", data)
                }
            }
        }
        playerAddonManager.onAdBreakStarted(adBreak)
    }

    override fun onPeiAdEnded(adData: AdData, adBreak: AdBreakData) {
        // A null wrapper, possible only when elteRoManager cannot supply data, skips the emission
        // but the addon manager is still told.
        obtainAdDataWrapper(adData, adBreak)?.also {
            val json = gson.toJson(it)
            useEmitter { emitter ->
                emitter.emitString("adEnded", json)
            }
        }
        playerAddonManager.onAdEnded(adData, adBreak)
    }

    /**
     * adData may be null here and is passed through as null to both the wrapper and the addon
     * manager.
     */
    override fun onPeiAdError(error: PlayerError, adData: AdData?, adBreak: AdBreakData) {
        obtainAdDataWrapper(adData, adBreak, error)?.also {
            val json = gson.toJson(it)
            useEmitter { emitter ->
                emitter.emitString("adError", json)
            }
        }

        playerAddonManager.onAdError(error, adData, adBreak)
        // Media routes are reported after an ad error, as after the other error callbacks that
        // report them.
        reportMediaRoutes()
    }

    override fun onPeiAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        // Positions arrive in milliseconds and are sent in seconds, e.g. 12500 becomes 12.5.
        obtainAdDataWrapper(
            adData,
            adBreak,
            adPosition = adPosition / 1000.0,
            adBreakPosition = adBreakPosition / 1000.0
        )?.also { advertWrapper ->
            val gsonJson = gson.toJson(advertWrapper)
            useEmitter { emitter ->
                emitter.emitString("adPositionUpdate", gsonJson)
                // Unlike the other ad callbacks, the addon manager is called only inside the
                // emitter block, so it is skipped when no wrapper is built or after dispose, and
                // it runs on the main thread.
                playerAddonManager.onAdPositionUpdate(
                    adPosition = adPosition,
                    adBreakPosition = adBreakPosition,
                    adData = adData,
                    adBreak = adBreak
                )
            }
        }
    }

    override fun onPeiAdStarted(adData: AdData, adBreak: AdBreakData) {
        obtainAdDataWrapper(adData, adBreak)?.also {
            val json = gson.toJson(it)
            useEmitter { emitter ->
                emitter.emitString("adStarted", json)
            }
        }
        playerAddonManager.onAdStarted(adData, adBreak)
    }

    override fun onPlayerVolumeChanged(volume: Float) {
        useEmitter { emitter -> emitter.emitString("onVolumeChanged", volume.toString()) }
    }

    override fun streamHasValidThumbnails() {
    }

    override fun onPositionDiscontinuity(reason: String?) {
        // A null reason is reported as an empty string.
        val nonNullReason = reason.orEmpty()

        telemetryReporter.onDiscontinuity(nonNullReason)
    }

    override fun onScteSignalsReceived(signals: List<ScteSignal>) {
        // Each SCTE signal becomes one TimedMetaData tagged as an event stream with its data and
        // presentation time, then goes through onTimedMetaData, so it reaches the bridge as a
        // separate timedMetadataReceived event.
        signals.forEach { signal ->
            val timedMetadata = TimedMetaData().apply {
                addTag("type", "EventStream")
                addTag("schemeIdUri", "urn:scte:scte35:2014:xml+bin")
                addTag(
                    "scte35Data",
                    signal.data
                )
                addTag("elapsedPresentationTimeMs", signal.elapsedPresentationTimeMs)
            }
            onTimedMetaData(timedMetadata)
        }
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        // Tags are serialised on the calling thread, before any posting, so later changes to the
        // object do not affect the payload.
        val json = gson.toJson(timedMetaData.tags)
        useEmitter { emitter ->
            emitter.emitString("timedMetadataReceived", json)
        }
    }

    override fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        subtitleTracks: List<TextTrackMetaData>
    ) {
        trackController.emitTracks(audioTracks, subtitleTracks)
    }

    override fun playbackBitrateChanged(bitrateBps: Int) {
        useEmitter { emitter ->
            val bitRateKbps = bitrateBps / ONE_KILO_BIT
            emitter.emitNumber("bitrate", bitRateKbps)
        }
    }

    override fun playbackCurrentTimeChanged(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAinMillis: Long
    ) {
        // Positions are only sent once playback has started or the duration is known
        if (!isFirstBufferingEvent || hasDuration) {
            // Reached once the first PLAYING or PAUSED state has been seen or a duration is known;
            // before that, positions are dropped. 90500 ms is sent as 90.5 seconds.
            useEmitter { emitter ->
                val currentTimeInSeconds = currentTimeInMillis.toDouble() / ONE_SECOND
                // Sent as an update to each listener rather than as a named emit.
                emitter.listeners.forEach { listener ->
                    listener.onUpdate("position", currentTimeInSeconds)
                }
            }
        }

        // Stored even when not emitted, so device health events always carry the latest position.
        currentPlaybackTime = currentTimeInMillis
    }

    override fun playbackDrmError(error: DrmError) {
        // DRM errors go to the crash reporter, then reach the bridge always marked fatal, with the
        // code prefixed to the message.
        reportError(error.playerError)

        val errMsg = "${error.code} - ${error.playerError.message}"
        val bridgePlayerError = BridgePlayerError(id = error.code, errorMessage = errMsg, true)
        val json = gson.toJson(bridgePlayerError)
        useEmitter { emitter ->
            emitter.emitString("error", json)
        }
        reportMediaRoutes()
    }

    override fun playbackDurationChanged(
        seekableTimeRange: SeekableTimeRange,
        mainContentSeekableTimeRange: SeekableTimeRange
    ) {
        // Milliseconds are turned into whole seconds by truncating division, e.g. start 5400 and
        // end 125900 give 5 and 125; a null duration stays null.
        val playbackTimelineChangedArg = PlaybackTimelineChangedArg(
            mainContentSeekableTimeRange.start / 1000L,
            mainContentSeekableTimeRange.end / 1000L,
            mainContentSeekableTimeRange.duration?.let { it / 1000L }
        )

        // Posted straight to the main looper instead of going through useEmitter, so it is always
        // queued and does not check isDisposed.
        Handler(Looper.getMainLooper()).post {
            // Duration is end minus start in whole seconds, e.g. 125 − 5 = 120.
            eventEmitter.emitNumber(
                "duration",
                playbackTimelineChangedArg.end - playbackTimelineChangedArg.start
            )
            eventEmitter.emitString("playbackTimelineChanged", gson.toJson(playbackTimelineChangedArg))
        }

        // Set at once, before the posted block runs, so position updates can start flowing
        // immediately.
        hasDuration = true
    }

    override fun playbackError(error: PlayerError) {
        // An error claimed by elteRoManager is only logged: no crash report, no error event and no
        // media route report.
        if (maybeHandleElteRoError(error)) {
            val errorDescription = "playbackError handled by live preroll manager: ${error.cause} ${error.message}"
            val tag = TAG
            Logger.warning(
                tag = tag,
                message = errorDescription
            )
            return
        }

        reportError(error)

        val errMsg = "${error.code} - ${error.message}"
        // Fatality comes from the error itself, unlike the DRM path, which always sends true.
        val bridgePlayerError = BridgePlayerError(error.code, errMsg, error.isFatal)
        val json = gson.toJson(bridgePlayerError)
        useEmitter { emitter ->
            emitter.emitString("error", json)
        }

        reportMediaRoutes()
    }

    override fun playbackFrameRateChanged(framesPerSec: Float) {
        useEmitter { emitter ->
            val playerFrameRate: Double = framesPerSec.toDouble()
            emitter.listeners.forEach { listener ->
                listener.onUpdate("framerate", playerFrameRate)
            }
        }
    }

    override fun playbackHttpError(httpErrorStatus: Int) {
        // The HTTP status is wrapped in a PlayerError for the crash reporter, while the bridge
        // receives plain text, not JSON.
        reportError(PlayerError("HttpError", "status: $httpErrorStatus"))

        val data = "PlaybackHttpError status: $httpErrorStatus"
        useEmitter { emitter ->
            emitter.emitString("error", data)
        }
        reportMediaRoutes()
    }

    override fun playbackStateChanged(state: PlayerState) {
        // Exhaustive mapping of every SDK state; emitState sends the ordinal of the result, so
        // reordering PlayerStates changes the numbers the bridge receives.
        val newState = when (state) {
            PlayerState.STOPPED -> PlayerStates.Stopped
            PlayerState.PLAYING -> PlayerStates.Playing
            PlayerState.PAUSED -> PlayerStates.Paused
            PlayerState.REBUFFERING -> PlayerStates.Rebuffering
            PlayerState.FINISHED -> PlayerStates.Finished
            PlayerState.SEEKING -> PlayerStates.Seeking
            PlayerState.LOADING -> PlayerStates.Loading
        }

        // Emitted unless the manager returns true; a null manager counts as not handled. The
        // screen flag and thumbnails are updated in every case.
        if (elteRoManager?.willHandlePlayerStateChanged(state) != true) {
            emitState(newState)
        }

        updateKeepScreenOn(state)
        emitThumbnailsData(state = state)
    }

    override fun playbackWarning(warning: PlayerWarning) {
        telemetryReporter.onWarning(message = warning.message)
    }

    override fun playerCdnSwitched(
        failoverUrl: String,
        failoverCdn: String,
        playerError: PlayerError
    ) {
        // A CDN switch is crash-reported and sent as a plain-text error, without a media route
        // report.
        reportError(playerError)
        val data = "playerCdnSwitched $failoverUrl | $failoverCdn | $playerError"
        useEmitter { emitter ->
            emitter.emitString("error", data)
        }
    }

    override fun onDeviceHealthEventReceived(deviceHealth: DeviceHealth) {
        // Uses the last stored position, which is 0 if no position update has arrived yet.
        telemetryReporter.onDeviceHealthEvent(
            eventTimeMs = currentPlaybackTime,
            deviceHealth = deviceHealth
        )
    }

    override fun droppedFrames(droppedFrames: Int) {
        telemetryReporter.onDroppedFramesUpdated(droppedFrames = droppedFrames)
    }

    override fun liveEdgeDeltaUpdated(delta: Long) {
        telemetryReporter.onLiveEdgeDeltaUpdated(delta = delta)
    }

    override fun onElteRoCompleted() {
        // The manager is told first and then dropped, so later ad, error and state callbacks no
        // longer go through it.
        elteRoManager?.onElteRoCompleted()
        elteRoManager = null
    }

    //endregion

    private fun emitState(state: PlayerStates) =
        useEmitter { emitter ->
            // The bridge receives the player state as its ordinal
            val playerState: Int = state.ordinal
            // Sent to each listener as the ordinal of the PlayerStates value.
            emitter.listeners.forEach { listener ->
                listener.onUpdate("state", playerState)
            }
        }

    private fun emitThumbnailsData(state: PlayerState) {
        // Runs once: the first PLAYING or PAUSED state sends the cached thumbnails and clears the
        // flag, which also lets positions flow without a known duration.
        if (isFirstBufferingEvent && (state == PlayerState.PLAYING || state == PlayerState.PAUSED)) {
            thumbnailController.emitCachedThumbnailsData()
            isFirstBufferingEvent = false
        }
    }

    private fun maybeHandleElteRoError(error: PlayerError): Boolean {
        // With no manager the error counts as not handled.
        return elteRoManager?.maybeHandleElteRoError(error) ?: false
    }

    private fun obtainAdBreakDataJson(adBreakData: AdBreakData): String? {
        // With a manager, a null result is logged and returns null so callers skip the event;
        // without one, the break is converted using the playback type name.
        return if (elteRoManager != null) {
            val adBreakDataCustom = elteRoManager?.obtainAdBreakDataCustom(adBreakData)
            if (adBreakDataCustom != null) {
                gson.toJson(adBreakDataCustom)
            } else {
                Logger.error(
                    tag = "PEItemListener",
                    message = "unable to obtain AdBreakDataCustom from elteRoManager!"
                )
                null
            }
        } else {
            gson.toJson(adBreakData.toAdBreakDataCustom(playbackType = playbackType.name))
        }
    }

    private fun obtainAdDataWrapper(
        adData: AdData?,
        adBreakData: AdBreakData,
        playerError: PlayerError? = null,
        adPosition: Double? = null,
        adBreakPosition: Double? = null
    ): AdvertDataWrapper? {
        // Same branching as obtainAdBreakDataJson: the manager path can yield null and log, the
        // direct path converts using the playback type name.
        return if (elteRoManager != null) {
            val adAndAdBreakCustom =
                elteRoManager?.obtainAdAndAdBreakDataCustom(adData, adBreakData)
            if (adAndAdBreakCustom != null) {
                AdvertConverter.createAdvertWrapper(
                    adData = adAndAdBreakCustom.first,
                    adBreakData = adAndAdBreakCustom.second,
                    adError = playerError,
                    adPosition = adPosition,
                    adBreakPosition = adBreakPosition,
                )
            } else {
                Logger.error(
                    tag = "PEItemListener",
                    message = "unable to obtain AdDataCustom and AdBreakDataCustom from elteRoManager!"
                )
                null
            }
        } else {
            AdvertConverter.convertToCustomAndCreateAdvertWrapper(
                playbackType = playbackType.name,
                adData = adData,
                adBreakData = adBreakData,
                adError = playerError,
                adPosition = adPosition,
                adBreakPosition = adBreakPosition,
            )
        }
    }

    private fun reportError(error: PlayerError) {
        // Reported with an empty second argument.
        crashReporter.reportError(error, listOf())
    }

    private fun reportMediaRoutes() {
        // One mediaRouteInfoEvent per route known to the observer, each sent as its string form.
        useEmitter { emitter ->
            // Send MediaRouteInfo data
            mediaRouterObserver.get().forEach {
                emitter.emitString("mediaRouteInfoEvent", it.toString())
            }
        }
    }

    private fun setKeepScreenOn(keepScreenOn: Boolean) {
        // Does nothing when the activity has no window.
        activity.window?.run {
            when (keepScreenOn) {
                true -> addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                else -> clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    private fun updateKeepScreenOn(state: PlayerState) {
        // LOADING and PLAYING keep the screen awake; PAUSED, FINISHED and STOPPED release it;
        // SEEKING and REBUFFERING leave the flag as it was.
        when (state) {
            PlayerState.LOADING,
            PlayerState.PLAYING -> setKeepScreenOn(keepScreenOn = true)

            PlayerState.PAUSED,
            PlayerState.FINISHED,
            PlayerState.STOPPED -> setKeepScreenOn(keepScreenOn = false)

            PlayerState.SEEKING,
            PlayerState.REBUFFERING -> Unit
        }
    }

    internal fun useEmitter(block: (EventEmitter) -> Unit) {
        // Runs inline only on the main thread before dispose; otherwise the block is posted and
        // isDisposed is checked again when it runs, so a call on the main thread after dispose
        // ends up doing nothing.
        if (Looper.myLooper() == Looper.getMainLooper() && !isDisposed) {
            block.invoke(eventEmitter)
        } else {
            Handler(Looper.getMainLooper()).post {
                if (!isDisposed) {
                    block.invoke(eventEmitter)
                }
            }
        }
    }

    companion object {
        private const val TAG = "PEItemListener"
        /**
         * Divisor for turning bits per second into kilobits per second; ONE_SECOND below turns
         * milliseconds into seconds.
         */
        private const val ONE_KILO_BIT: Long = 1000

        private const val ONE_SECOND: Long = 1000
    }
}
