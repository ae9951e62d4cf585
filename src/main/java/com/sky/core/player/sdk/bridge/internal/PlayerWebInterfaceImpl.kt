/*
 * Bridges calls from a web page's JavaScript into the native video player held by coreVideoPlayer.
 * Each public method runs its work through execute, which turns a thrown error into a failed
 * Result and logs it; logMethodCallAndUnwrapResult then records the call with its parameters and
 * any return value, and rethrows the failure to the caller. Work that touches playback is mostly
 * posted to the main thread through onMainThread, and load, loadPrefetch and play are dropped
 * there if the main activity is no longer in the foreground. Bitrate, resolution, strategy and
 * feature settings are written into coreVideoPlayer so they apply to the current or the next
 * engine item.
 */
package com.sky.core.player.sdk.bridge.internal

import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.core.util.Pair
import com.google.gson.Gson
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.sdk.bridge.api.container.AnalyticsValueNamer
import com.sky.core.player.sdk.bridge.api.container.BridgeLogger
import com.sky.core.player.sdk.bridge.api.js.JsApi
import com.sky.core.player.sdk.bridge.api.js.PlayerWebInterface
import com.sky.core.player.sdk.bridge.api.js.data.CTVNativeLoadData
import com.sky.core.player.sdk.bridge.api.js.data.PlayerCapabilitySettings
import com.sky.core.player.sdk.bridge.api.js.data.PlayoutRect
import com.sky.core.player.sdk.bridge.internal.capabilities.CapabilitiesProvider
import com.sky.core.player.sdk.bridge.internal.utils.CallLogSink
import com.sky.core.player.sdk.bridge.internal.utils.CallLogger
import com.sky.core.player.sdk.bridge.internal.utils.MethodCallDetails
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import com.sky.core.player.sdk.data.ExperimentalFeature
import com.sky.core.player.sdk.logging.CvsdkLog

/**
 * isMainActivityInForeground is read twice by load and play: once on the calling thread for the
 * returned Boolean, and again inside the posted block. If focus changes in between, the two
 * answers can differ.
 */
class PlayerWebInterfaceImpl(
    private val logger: BridgeLogger,
    private val mainHandler: Handler,
    private val coreVideoPlayer: CoreVideoPlayer,
    private val isMainActivityInForeground: () -> Boolean,
    private val analyticsValueNamer: AnalyticsValueNamer,
    private val gson: Gson
) : PlayerWebInterface {

    /**
     * Runs synchronously on the calling thread and reads the player directly, without posting to
     * the main thread.
     */
    override fun getFullScreenPlayoutRect(): String = execute {
        getFullScreenPlayoutRectNow()
    }.logMethodCallAndUnwrapResult("getFullScreenPlayoutRect", returnsValue = true)

    /**
     * Synchronous. If building the capabilities throws, the error is logged by execute and then
     * rethrown to the JavaScript caller by getOrThrow.
     */
    @JavascriptInterface
    override fun getPlayerCapabilities(): String = execute {
        getPlayerCapabilitiesNow()
    }.logMethodCallAndUnwrapResult("getPlayerCapabilities", returnsValue = true)

    @JavascriptInterface
    override fun getSupportedAudioCodecs(): String = execute {
        getSupportedAudioCodecsNow()
    }.logMethodCallAndUnwrapResult("getSupportedAudioCodecs", returnsValue = true)

    /**
     * A fixed answer, returned without execute or call logging.
     */
    @JavascriptInterface
    @JsApi
    override fun isPrefetchEnabled(): Boolean = true

    /**
     * With returnsValue set, the logged return value is the Boolean's text, for example "true". A
     * JSON parse error in loadNow surfaces here because parsing happens before anything is posted.
     */
    override fun load(nativeLoadDataJson: String): Boolean = execute {
        loadNow(nativeLoadDataJson)
    }.logMethodCallAndUnwrapResult("load", returnsValue = true) { add(null to nativeLoadDataJson) }

    override fun loadPrefetch(
        prefetchId: Long,
        deviceCapabilitySettingsJson: String?
    ): Unit = execute {
        // The raw arguments are logged before parsing, so they are recorded even when the JSON
        // turns out to be invalid.
        logger.logEvent(
            "WebInterface.Playback.loadPrefetch",
            "prefetchId=$prefetchId, deviceCapabilitySettingsJson=$deviceCapabilitySettingsJson",
            null
        )
        // A null JSON argument gives null capabilities, which are passed on to load as they are.
        val capabilities = deviceCapabilitySettingsJson?.let {
            gson.fromJson(
                it,
                PlayerCapabilitySettings::class.java
            )
        }
        // If the activity is in the background when the block runs, the prefetch load never
        // happens.
        onMainThread(runOnlyInForeground = true) {
            coreVideoPlayer.load(prefetchId, capabilities)
        }
    }.logMethodCallAndUnwrapResult("loadPrefetch") {
        add(null to prefetchId.toString())
        // A null argument is logged as the text "null".
        add(null to deviceCapabilitySettingsJson.toString())
    }

    /**
     * Parsing and logging happen on the calling thread. The posted prefetch is not gated on the
     * foreground, unlike load.
     */
    override fun preFetch(prefetchId: Long, nativeLoadDataJson: String): Unit = execute {
        val data = parseNativeLoadData(nativeLoadDataJson)
        logPlayback(methodName = "preFetch", nativeLoadDataJson = nativeLoadDataJson, data = data)
        onMainThread {
            preFetchNow(prefetchId, data)
        }
    }.logMethodCallAndUnwrapResult("preFetch") {
        add(null to prefetchId.toString())
        add(null to nativeLoadDataJson)
    }

    override fun consumeNonLinearAd(nonLinearAdJson: String): Unit = execute {
        // A null result from Gson is still posted; consumeNonLinearAdDone then ignores it.
        val obj: NonLinearAdData? = gson.fromJson(nonLinearAdJson, NonLinearAdData::class.java)
        onMainThread { consumeNonLinearAdDone(obj) }
    }.logMethodCallAndUnwrapResult("consumeNonLinearAd") { add(null to nonLinearAdJson) }

    override fun disableSubtitles(): Unit = execute {
        onMainThread { disableSubtitlesNow() }
    }.logMethodCallAndUnwrapResult("disableSubtitles")

    override fun endedNonLinearAd(nonLinearAdJson: String): Unit = execute {
        // Same pattern as consumeNonLinearAd: the JSON is parsed here, and a null object is
        // ignored on the main thread.
        val obj: NonLinearAdData? = gson.fromJson(nonLinearAdJson, NonLinearAdData::class.java)
        onMainThread { endedNonLinearAdDone(obj) }
    }.logMethodCallAndUnwrapResult("endedNonLinearAd") { add(null to nonLinearAdJson) }

    override fun evict(prefetchId: Long): Unit = execute {
        onMainThread {
            evictNow(prefetchId)
        }
    }.logMethodCallAndUnwrapResult("evict") { add(null to prefetchId.toString()) }

    /**
     * Pausing is not gated on the foreground, so it still runs when the app is in the background.
     */
    override fun pause(): Unit = execute {
        onMainThread { pauseNow() }
    }.logMethodCallAndUnwrapResult("pause")

    override fun play(): Boolean = execute {
        onMainThread(runOnlyInForeground = true) { playNow() }
        // Reports whether the activity is in the foreground at call time, which lets the page know
        // whether the resume was likely to be attempted.
        isMainActivityInForeground()
    }.logMethodCallAndUnwrapResult("play", returnsValue = true)

    override fun seek(position: Float): Unit = execute {

        // The seconds-to-milliseconds conversion happens in seekNow.
        onMainThread { seekNow(position) }
    }.logMethodCallAndUnwrapResult("seek") { add(null to position.toString()) }

    override fun setAudioTrack(trackId: String): Unit = execute {
        // Track ids are parsed on the calling thread. "3:7" yields group 3 and track 7, and only
        // the track is used.
        val parsedTracks = getParsedTracks(trackId)
        onMainThread { setAudioTrackNow(parsedTracks) }
    }.logMethodCallAndUnwrapResult("setAudioTrack") { add("trackId" to trackId) }

    override fun setTextTrack(trackId: String): Unit = execute {
        // Uses the same parsing as setAudioTrack. An unparsable id selects track 0.
        val parsedTracks = getParsedTracks(trackId)
        onMainThread { setTextTrackNow(parsedTracks) }
    }.logMethodCallAndUnwrapResult("setTextTrack") { add("trackId" to trackId) }

    override fun setStartingBitrate(startingBitrateBps: Long): Unit = execute {
        // Only stores a value on the player, so it can be set before any engine item exists.
        onMainThread { setStartingBitrateNow(startingBitrateBps) }
    }.logMethodCallAndUnwrapResult("setStartingBitrate") { add("bps" to startingBitrateBps.toString()) }

    override fun setMaximumResolution(maxWidth: Int, maxHeight: Int): Unit = execute {
        onMainThread { setMaximumResolutionNow(maxWidth, maxHeight) }
    }.logMethodCallAndUnwrapResult("setMaximumResolution") {
        add("width" to maxWidth.toString())
        add("height" to maxHeight.toString())
    }

    override fun setMaximumBitrate(maxBitrateBps: Long): Unit = execute {
        onMainThread { setMaximumBitrateNow(maxBitrateBps) }
    }.logMethodCallAndUnwrapResult("setMaximumBitrate") { add("bps" to maxBitrateBps.toString()) }

    override fun setMinimumBitrate(minBitrateBps: Long): Unit = execute {
        // Not implemented
    }.logMethodCallAndUnwrapResult("setMinimumBitrate") { add("bps" to minBitrateBps.toString()) }

    override fun setMute(isMuted: Boolean): Unit = execute {
        // Does nothing if no engine item exists when the block runs.
        onMainThread { setMuteNow(isMuted) }
    }.logMethodCallAndUnwrapResult("setMute") { add(null to isMuted.toString()) }

    @JavascriptInterface
    override fun setParallelAudioTracks(parallelAudioTracks: Long): Unit = execute {
        onMainThread { setParallelAudioTracksNow(parallelAudioTracks) }
    }.logMethodCallAndUnwrapResult("setParallelAudioTracks") { add(null to parallelAudioTracks.toString()) }

    @JavascriptInterface
    override fun setSubtitleAppearance(subtitleAppearance: String): Unit = execute {
        onMainThread { setSubtitleAppearanceNow(subtitleAppearance) }
    }.logMethodCallAndUnwrapResult("setSubtitleAppearance") { add(null to subtitleAppearance) }

    @JavascriptInterface
    override fun setSubtitleOffset(verticalPositionOffsetInPixels: Int): Unit =
        execute { onMainThread { setSubtitleOffsetNow(verticalPositionOffsetInPixels) } }
            .logMethodCallAndUnwrapResult("setSubtitleOffset") {
                // Logged with a unit suffix, for example "12px".
                add("verticalPosOffset" to "${verticalPositionOffsetInPixels}px")
            }

    override fun setPlayoutRect(playoutRectJson: String): Unit = execute {
        // Here the JSON is parsed on the main thread when the posted block runs, not on the
        // calling thread as in the other parsing methods.
        onMainThread { setPlayoutRectNow(gson.fromJson(playoutRectJson, PlayoutRect::class.java)) }
    }.logMethodCallAndUnwrapResult("setPlayoutRect") { add(null to playoutRectJson) }

    override fun shownNonLinearAd(nonLinearAdJson: String): Unit = execute {
        val obj: NonLinearAdData? = gson.fromJson(nonLinearAdJson, NonLinearAdData::class.java)
        onMainThread { shownNonLinearAdDone(obj) }
    }.logMethodCallAndUnwrapResult("shownNonLinearAd") { add(null to nonLinearAdJson) }

    /**
     * Not gated on the foreground.
     */
    override fun stop(): Unit = execute { onMainThread { stopNow() } }.logMethodCallAndUnwrapResult("stop")

    override fun setAdaptiveBitrateStrategy(adaptiveBitrateStrategyJson: String): Unit = execute {
        // Runs on the calling thread with no post. Parse errors are caught inside
        // setAdaptiveBitrateStrategyNow, so the call reports success even for bad JSON.
        setAdaptiveBitrateStrategyNow(adaptiveBitrateStrategyJson)
    }.logMethodCallAndUnwrapResult("setAdaptiveBitrateStrategy") { add(null to adaptiveBitrateStrategyJson) }

    override fun setAdaptiveBitrateStrategyFeatureFlags(flags: Int): Unit = execute {
        // Runs on the calling thread and writes the result straight into coreVideoPlayer.
        setAdaptiveBitrateStrategyFeatureFlagsNow(flags)
    }.logMethodCallAndUnwrapResult("setAdaptiveBitrateStrategyFeatureFlags") { add("flags" to flags.toString()) }

    override fun addExperimentalFeature(experimentalFeature: String): Unit = execute {
        // Runs on the calling thread. An unknown feature name is logged and then ignored rather
        // than reported as a failure.
        addExperimentalFeatureNow(experimentalFeature)
    }.logMethodCallAndUnwrapResult("addExperimentalFeature") { add("feature" to experimentalFeature) }

    /**
     * Logger under TAG, used for the flag and experimental-feature messages.
     */
    private val coreLogger = CvsdkLog.forTag(TAG)

    /**
     * Receives one MethodCallDetails record per bridged call, written from
     * logMethodCallAndUnwrapResult.
     */
    private val callLogger = CallLogger(CallLogSink(), null)

    private fun parseNativeLoadData(nativeLoadDataJson: String): CTVNativeLoadData =
        gson.fromJson(nativeLoadDataJson, CTVNativeLoadData::class.java)

    /**
     * The event name becomes, for example, "WebInterface.Playback.load", and the parsed data is
     * attached as a map of named values.
     */
    private fun logPlayback(methodName: String, nativeLoadDataJson: String, data: CTVNativeLoadData) {
        logger.logEvent(
            "WebInterface.Playback.$methodName",
            nativeLoadDataJson,
            data.asMap(analyticsValueNamer)
        )
    }

    /**
     * Parsing and logging happen on the calling thread, so bad JSON fails the call before anything
     * is posted.
     */
    private fun loadNow(nativeLoadDataJson: String): Boolean {
        val nativeLoadData = parseNativeLoadData(nativeLoadDataJson = nativeLoadDataJson)
        logPlayback(methodName = "load", nativeLoadDataJson = nativeLoadDataJson, data = nativeLoadData)
        onMainThread(runOnlyInForeground = true) {
            coreVideoPlayer.load(nativeLoadData)
            // Putting the optional rect in the same block as load means it is registered after
            // that load has been started.
            nativeLoadData.custom.playoutRect?.let { playoutRect ->
                setPlayoutRectNow(playoutRect)
            }
        }
        // The return value reflects foreground state at call time, not whether the posted load
        // actually ran.
        return isMainActivityInForeground()
    }

    private fun preFetchNow(prefetchId: Long, nativeLoadData: CTVNativeLoadData) {
        coreVideoPlayer.preFetch(prefetchId, nativeLoadData)
    }

    private fun evictNow(prefetchId: Long) {
        coreVideoPlayer.evict(prefetchId)
    }

    /**
     * Does nothing when no engine item exists.
     */
    private fun playNow() {
        coreVideoPlayer.playerEngineItem?.resume()
    }

    private fun pauseNow() {
        coreVideoPlayer.playerEngineItem?.pause()
    }

    /**
     * position * 1_000L is a Float, and toLong truncates it: 1.2345 s becomes 1234.5 and then 1234
     * ms.
     */
    private fun seekNow(position: Float) {
        // position is in seconds – seek wants ms
        coreVideoPlayer.seek((position * 1_000L).toLong())
    }

    private fun setMuteNow(mute: Boolean) {
        coreVideoPlayer.playerEngineItem?.mute(mute)
    }

    /**
     * Stored on the player rather than applied to an engine item, so it works before a load.
     */
    private fun setParallelAudioTracksNow(numberOfTracks: Long) {
        coreVideoPlayer.parallelAudioTracks = numberOfTracks
    }

    private fun setStartingBitrateNow(bps: Long) {
        coreVideoPlayer.startingBitrate = bps
    }

    private fun setSubtitleOffsetNow(verticalPositionOffsetInPixels: Int) {
        coreVideoPlayer.playerEngineItem?.moveSubtitleVertically(verticalPositionOffsetInPixels)
    }

    // The rect is applied once the current load job has completed.
    private fun setPlayoutRectNow(rect: PlayoutRect) {
        // If there is no load job, the rect is dropped. A completion handler on a job that has
        // already finished runs at once, and it also fires when the job fails or is cancelled.
        coreVideoPlayer.loadJob?.invokeOnCompletion {
            coreVideoPlayer.playoutRectChanged(rect)
        }
    }

    private fun stopNow() {
        coreVideoPlayer.stop()
    }

    /**
     * The group id in the first element is ignored; only the track index is used.
     */
    private fun setAudioTrackNow(trackIds: Pair<Int, Int>) {
        coreVideoPlayer.playerEngineItem?.selectAudio(trackIds.second)
    }

    /**
     * Does nothing, including no log line, when no engine item exists. Subtitles are enabled with
     * the stored appearance before the track is selected.
     */
    private fun setTextTrackNow(trackIds: Pair<Int, Int>) {
        coreVideoPlayer.playerEngineItem?.let { player ->
            with(coreVideoPlayer) {
                videoPlayerLogger.i {
                    "Enabling subtitle track ${trackIds.second} and setting appearance: $subtitleAppearance"
                }
            }
            player.enableSubtitles(coreVideoPlayer.subtitleAppearance)
            player.selectSubtitle(trackIds.second)
        }
    }

    private fun setMaximumBitrateNow(bps: Long) {
        // The bitrate is capped to fit an Int. For example, 3_000_000_000 becomes 2_147_483_647
        // before it reaches the engine.
        coreVideoPlayer.playerEngineItem?.setMaximumVideoQuality(bps.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), null, true)
        // The value is kept as pending only when there is no engine item to apply it to. Otherwise
        // any pending value is cleared, because the engine already has it.
        coreVideoPlayer.pendingMaximumBitrate = if (coreVideoPlayer.playerEngineItem == null) bps else null
        // After the limit changes, every current media route is passed to the route handler again.
        coreVideoPlayer.getMediaRouterObserver(coreVideoPlayer.mediaRouterSource)
            ?.get()
            ?.let { routes -> routes.forEach { route -> coreVideoPlayer.mediaRouteHandler.update(route) } }
    }

    private fun setMaximumResolutionNow(width: Int, height: Int) {
        val pair = width to height
        // Width and height go together as a pair, while the bitrate argument stays null.
        coreVideoPlayer.playerEngineItem?.setMaximumVideoQuality(null, pair, true)
        // Pending only when no engine item exists, and cleared otherwise, mirroring
        // setMaximumBitrateNow.
        coreVideoPlayer.pendingMaximumResolution = if (coreVideoPlayer.playerEngineItem == null) pair else null
        coreVideoPlayer.getMediaRouterObserver(coreVideoPlayer.mediaRouterSource)
            ?.get()
            ?.let { routes -> routes.forEach { route -> coreVideoPlayer.mediaRouteHandler.update(route) } }
    }

    private fun setSubtitleAppearanceNow(json: String) {
        coreVideoPlayer.setSubtitleAppearance(json)
    }

    private fun setAdaptiveBitrateStrategyNow(strategyJson: String) {
        try {
            // Any exception during parsing falls back to DEFAULT, so the player always ends up
            // with some strategy.
            coreVideoPlayer.adaptiveBitrateStrategy = gson.fromJson(strategyJson, AdaptiveBitrateStrategy::class.java)
        } catch (ex: Exception) {
            coreVideoPlayer.adaptiveBitrateStrategy = AdaptiveBitrateStrategy.DEFAULT
            logger.logFailure(
                TAG,
                "setAdaptiveBitrateStrategy - parsing error for adaptive bitrate strategy JSON. Will use AdaptiveBitrateStrategy.DEFAULT",
                ex
            )
        }
    }

    private fun setAdaptiveBitrateStrategyFeatureFlagsNow(flags: Int) {
        // Starts from the empty flag set and applies the integer mask through the companion's
        // bitwise extension. The log line shows the raw int beside the resulting object.
        val featureFlags = AdaptiveBitrateStrategyFeatureFlags.Companion.none()
        with(AdaptiveBitrateStrategyFeatureFlags.Companion) { featureFlags.bitwise(flags) }
        coreLogger.i { "adaptive bitrate strategy flags are: $flags == $featureFlags" }
        coreVideoPlayer.adaptiveBitrateStrategyFeatureFlags = featureFlags
    }

    private fun addExperimentalFeatureNow(feature: String) {
        val enumValue: ExperimentalFeature
        try {
            // valueOf needs an exact constant name. Any other text, including a different letter
            // case, lands in the catch.
            enumValue = ExperimentalFeature.valueOf(feature)
        } catch (ex: IllegalArgumentException) {
            coreLogger.e { "unknown experimental feature: '$feature'" }
            return
        }
        coreVideoPlayer.experimentalFeatures.add(enumValue)
    }

    private fun consumeNonLinearAdDone(nonLinearAdData: NonLinearAdData?) {
        // Null data from Gson is silently skipped.
        if (nonLinearAdData != null) coreVideoPlayer.consumeNonLinearAd(nonLinearAdData)
    }

    private fun disableSubtitlesNow() {
        coreVideoPlayer.disableSubtitles()
    }

    private fun endedNonLinearAdDone(nonLinearAdData: NonLinearAdData?) {
        // Null data is skipped, as with the consume and shown callbacks.
        if (nonLinearAdData != null) coreVideoPlayer.endedNonLinearAd(nonLinearAdData)
    }

    private fun shownNonLinearAdDone(nonLinearAdData: NonLinearAdData?) {
        // Null data is skipped.
        if (nonLinearAdData != null) coreVideoPlayer.shownNonLinearAd(nonLinearAdData)
    }

    private fun getFullScreenPlayoutRectNow(): String {
        // Serialized with the Gson passed to this class, while the capability methods use the
        // player's playerGson.
        return gson.toJson(coreVideoPlayer.fullScreenPlayoutRect())
    }

    private fun getPlayerCapabilitiesNow(): String {
        val playerGson = coreVideoPlayer.playerGson
        // A fresh provider is built on every call, so the answer always reflects the SDK's current
        // capabilities.
        val capabilitiesProvider =
            CapabilitiesProvider(playerGson, coreVideoPlayer.initializedCoreSdk.value.coreSdk.getPlayerCapabilities())
        val result = playerGson.toJson(capabilitiesProvider.provide())
        logger.logEvent(
            "WebInterface.Playback.capabilities",
            result,
            null
        )
        return result
    }

    private fun getSupportedAudioCodecsNow(): String {
        // Only the audio-codec part of the capabilities is serialized.
        val result = coreVideoPlayer.playerGson.toJson(
            coreVideoPlayer.initializedCoreSdk.value.coreSdk.getPlayerCapabilities().supportedAudioCodecs
        )
        logger.logEvent(
            "WebInterface.Playback.getSupportedAudioCodecs",
            result,
            null
        )
        return result
    }

    // Runs the call and captures a failure (after logging it) instead of letting it escape.
    private fun <T> execute(call: () -> T): Result<T> {
        return try {
            // Catches any Throwable, including Errors, so nothing escapes back across the
            // JavaScript bridge here.
            Result.success(call())
        } catch (e: Throwable) {
            // The failure is logged under the tag JavascriptInterfaceHelper, with a class and
            // method name read from a fixed index of the current stack.
            val stackTrace = Thread.currentThread().stackTrace
            val methodSignature = stackTrace[2]
            val className = methodSignature.className
            val methodName = methodSignature.methodName
            logger.logFailure("JavascriptInterfaceHelper", "$className: $methodName", e, null)
            Result.failure(e)
        }
    }

    // Records the call with its parameters (and its return value where there is one), then rethrows a failure.
    private inline fun <T> Result<T>.logMethodCallAndUnwrapResult(
        methodName: String,
        returnsValue: Boolean = false,
        params: ArrayList<kotlin.Pair<String?, String>>.() -> Unit = {}
    ): T {
        val parameters = ArrayList<kotlin.Pair<String?, String>>()
        // The caller's lambda fills the list. A null name marks an unnamed positional argument.
        parameters.params()
        // Only value-returning calls log a result, so Unit methods do not record "kotlin.Unit". A
        // null result would be logged as "null".
        val returnValue = if (returnsValue && isSuccess) getOrNull().toString() else null
        callLogger.log(Log.DEBUG, MethodCallDetails(methodName, returnValue, exceptionOrNull(), parameters))
        // Rethrows the same throwable execute caught, so a failure appears in both the failure log
        // and the call log before reaching the caller.
        return getOrThrow()
    }

    /**
     * post returns at once. The foreground check runs when the block runs, not when it is posted.
     */
    private fun onMainThread(runOnlyInForeground: Boolean = false, block: () -> Unit) {
        mainHandler.post {
            if (runOnlyInForeground && !isMainActivityInForeground()) {
                return@post
            }
            block()
        }
    }

    companion object {

        /**
         * Used by coreLogger and by the strategy parsing failure log.
         */
        const val TAG: String = "PlayerWebInterface"

        private const val TAG_PLAYBACK = "WebInterface.Playback"
        /**
         * Separates the group id from the track index in ids such as "2:5".
         */
        private const val TRACK_SEPARATOR = ":"
    }

    /**
     * "2:5" gives (2, 5) and "5" gives (0, 5). "2:x" gives (2, 0), because groupId is already set
     * when the second toInt throws, while "a:5" gives (0, 0). Extra parts such as "2:3:4" are
     * ignored, giving (2, 3).
     */
    private fun getParsedTracks(trackId: String): Pair<Int, Int> {
        var groupId = 0
        val parsedTrackId = try {
            if (trackId.contains(TRACK_SEPARATOR)) {
                val tracks = trackId.split(TRACK_SEPARATOR.toRegex()).toTypedArray()
                groupId = tracks[0].toInt()
                tracks[1].toInt()
            } else {
                trackId.toInt()
            }
        } catch (e: Exception) {
            0
        }
        return Pair(groupId, parsedTrackId)
    }
}
