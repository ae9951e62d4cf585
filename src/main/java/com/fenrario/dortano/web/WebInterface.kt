/*
 * Bridges a WebView page to native playback and device services: script calls the
 * @JavascriptInterface methods on the WebView's bridge thread, and each body runs inside
 * JavascriptInterfaceHelper.execute. JSON arguments are parsed there with one shared Gson, and
 * player or view work is posted to the main looper through onMainThread. Getters return device,
 * version and capability data as plain strings or JSON. isMainActivityInForeground, updated by
 * setMainActivityInForeground, gates load, loadPrefetch and play, and holds back the OS
 * fully-drawn report until the activity is in front again. runAsync hands requests to a lazily
 * built AsyncBridge, which answers by evaluating JavaScript in the same WebView; destroy cancels
 * the coroutine scope it was given.
 */
package com.fenrario.dortano.web

import advertising.readAdvertisingInfo
import android.app.Activity
import android.content.Intent
import android.os.Build.BRAND
import android.os.Build.DEVICE
import android.os.Build.MANUFACTURER
import android.os.Build.MODEL
import android.os.Build.PRODUCT
import android.os.Handler
import android.webkit.JavascriptInterface
import androidx.core.content.edit
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.App
import com.fenrario.dortano.player.CoreVideoPlayer
import com.fenrario.dortano.player.capabilities.PlayerCapabilitySettings
import com.fenrario.dortano.player.coreVideoSDK.capabilities.CapabilitiesResult
import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.fenrario.dortano.player.data.PlayoutRect
import com.fenrario.dortano.util.ActivityLifecycleListener
import com.fenrario.dortano.util.CoroutineUtils
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.Prefs
import com.fenrario.dortano.util.PrefsKeys
import com.fenrario.dortano.util.ResilienceManager
import com.fenrario.dortano.util.Version
import com.fenrario.dortano.util.performance.PerformanceMetric
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import device._deviceId
import java.lang.reflect.InvocationTargetException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import metrics.Analytics
import update.UpdateController

/**
 * Each instance is bound to one activity, WebView and player. onCompletedLoaded is invoked at most
 * once, from handleFullyDrawn. dispatcher only backs the coroutine scope handed to AsyncBridge.
 */
@Instrumented
class WebInterface(
    private val activity: Activity,
    private val webView: XTVWebView,
    private val coreVideoPlayer: CoreVideoPlayer,
    private val onCompletedLoaded: () -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Built on first use, which happens only in showUpdatePrompt.
     */
    private val updateController by lazy { UpdateController(activity) }

    /**
     * Passed to AsyncBridge and cancelled by destroy; once cancelled, new work started in it does
     * not run.
     */
    private val scope: CoroutineScope =
        CoroutineUtils.createNewSafetyScope(dispatcher)

    /**
     * Shared by all parsing and serialization in this class and by AsyncBridge; getDeviceInfo is
     * the one place that makes its own Gson.
     */
    private val gson: Gson = Gson()

    /**
     * Bridge calls arrive off the main thread, so every player and view call is posted through
     * this handler on the activity's main looper.
     */
    private val mainHandler = Handler(activity.mainLooper)

    /**
     * Lets several reportFullyDrawn calls, possibly on different threads, fire onCompletedLoaded
     * exactly once via compareAndSet.
     */
    private val onCompletedLoadedReported = AtomicBoolean(false)

    /**
     * The getter keeps the property name, so script calls isInfiniteDvrEnabled() and always gets
     * true.
     */
    @get:JavascriptInterface
    val isInfiniteDvrEnabled = true

    @get:JavascriptInterface
    val isPrefetchEnabled = true

    /**
     * Handed to AsyncBridge when it is first built.
     */
    internal val containerAPI = ContainerAPI()

    /**
     * Built on the first runAsync call. Replies go back through evaluateJavascript on the same
     * WebView, and no result callback is passed.
     */
    private val asyncBridge by lazy {
        AsyncBridge(this, containerAPI, gson, scope) { javascript ->
            webView.evaluateJavascript(javascript, null)
        }
    }

    /**
     * Set when the page reports fully drawn while the activity is in the background.
     * setMainActivityInForeground then replays the report.
     */
    private var callFullyDrawnWithOnResume = false

    /**
     * Volatile because it is read on the bridge thread (load, play) and on the main thread inside
     * posted blocks. It starts true, so calls made before the first lifecycle update are not
     * dropped.
     */
    @Volatile private var isMainActivityInForeground = true

    /**
     * Cancels only the coroutine scope; blocks already posted to mainHandler still run.
     */
    fun destroy() {
        scope.cancel()
    }

    /**
     * The foreground check runs when the posted block executes, not when it is posted. A command
     * sent while in front is therefore dropped if the activity moved to the background in between.
     */
    private fun onMainThread(
        runOnlyInForeground: Boolean = false,
        block: () -> Unit
    ) {
        mainHandler.post {
            if (runOnlyInForeground && !isMainActivityInForeground) return@post
            block()
        }
    }

    /**
     * The tag gets the Playback prefix, so event "load" logs under "WebInterface.Playback.load"
     * with the raw JSON and the parsed data's map.
     */
    private fun logPlayback(event: String, json: String?, data: CTVNativeLoadData) {
        Logger.info("$TAG_PLAYBACK.$event", json, data.asMap())
    }

    /**
     * The declared reflection exceptions come from the player call and are not caught here.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getPlayerCapabilitiesObject(): CapabilitiesResult
            = coreVideoPlayer.onPlayerCapabilitiesRequestedObject()

    fun getSupportedAudioCodecsObject(): List<String>
            = coreVideoPlayer.supportedAudioCodecsObject

    fun getFullScreenPlayoutRectObject(): PlayoutRect = coreVideoPlayer.fullScreenPlayoutRect

    /**
     * MODEL fills two consecutive fields. getApplicationId, isFire and getDeviceId each go through
     * execute again. The last flag comes from ActivityLifecycleListener, not from
     * isMainActivityInForeground.
     */
    fun getDeviceInfoObject() = DeviceInfo(
        getApplicationId(),
        DEVICE,
        BRAND,
        MODEL,
        MODEL,
        PRODUCT,
        isFire(),
        MANUFACTURER,
        getDeviceId(),
        "6.11.200",
        "51.6.1",
        !ActivityLifecycleListener.isAppInBackground()
    )

    /**
     * Gson exceptions on malformed JSON propagate into the caller's execute block before anything
     * is posted.
     */
    private fun parseNativeLoadData(json: String): CTVNativeLoadData =
        gson.fromJson(json, CTVNativeLoadData::class.java)

    // "type:id" yields both parts, a plain "id" leaves the type at 0; unparsable parts fall back to 0
    private fun getParsedTracks(trackId: String): Pair<Int, Int> {
        var parsedId = 0
        var type = 0

        try {
            if (trackId.contains(TRACK_SEPARATOR)) {
                // A string containing ":" always splits into at least two parts, and only the
                // first two are used: "2:5" gives type 2 and id 5, while "1:2:3" gives type 1 and
                // id 2. Values are assigned one at a time, so "2:x" keeps type 2 and leaves id 0.
                // "7" takes the other branch and gives type 0, id 7.
                trackId.split(TRACK_SEPARATOR.toRegex()).toTypedArray().let {
                    type = it[0].toInt()
                    parsedId = it[1].toInt()
                }
            } else {
                parsedId = trackId.toInt()
            }
        } catch (ignore: Exception) { }

        return Pair(type, parsedId)
    }

    /**
     * Runs on the main thread, either from handleFullyDrawn's posted block or from
     * setMainActivityInForeground. In the background it only records the pending request.
     */
    private fun reportFullyDrawnToOS() {
        if (isMainActivityInForeground) {
            activity.reportFullyDrawn()
            callFullyDrawnWithOnResume = false
        } else {
            callFullyDrawnWithOnResume = true
        }
    }

    /**
     * Runs on the calling bridge thread. Only the OS report is posted; the metric, counter reset,
     * completion callback and stopMeasurements run immediately. The route keeps the text before
     * the first "/": "home/detail/1" becomes "home".
     */
    private fun handleFullyDrawn(routeUrl: String?) {
        onMainThread {
            reportFullyDrawnToOS()
        }

        // restartAttemptCount is read here, before resetRestartAttemptsCounter below, so the
        // metric carries the count from before the reset.
        val params = if (routeUrl != null) {
            mapOf(
                "fullyDrawnRoute" to routeUrl.split("/")[0],
                "restartAttempt" to ResilienceManager.restartAttemptCount,
            )
        } else {
            null
        }

        Analytics.trackMetric(
            PerformanceMetric.ActivityIsFullyDrawn,
            params
        )

        ResilienceManager.resetRestartAttemptsCounter()

        // Report completion only once
        if (onCompletedLoadedReported.compareAndSet(false, true)) {
            onCompletedLoaded()
        }

        // Runs on every fully-drawn report, not only the first.
        App.stopMeasurements()
    }

    /**
     * The replay runs on whichever thread calls this. reportFullyDrawnToOS clears the pending flag
     * only when in the foreground, so an update to background keeps the request pending.
     */
    fun setMainActivityInForeground(appInForeground: Boolean) {
        this.isMainActivityInForeground = appInForeground
        // This has to be called here to avoid request from the web fully drawn before app gets into
        // foreground
        if (callFullyDrawnWithOnResume) {
            reportFullyDrawnToOS()
        }
    }

    @JavascriptInterface
    fun setCallback(callback: String?) {
        JavascriptInterfaceHelper.execute {
            webView.setCallback(callback)
        }
    }

    /**
     * Track parsing happens on the bridge thread, and only the player call is posted.
     */
    @JavascriptInterface
    fun setAudioTrack(trackId: String) {
        JavascriptInterfaceHelper.execute {
            val  (audioType, parsedId) = getParsedTracks(trackId)

            onMainThread {
                coreVideoPlayer.setAudioTrack(audioType, parsedId)
            }
        }
    }

    @JavascriptInterface
    fun setParallelAudioTracks(parallelAudioTracks: Long) {
        JavascriptInterfaceHelper.execute {
            onMainThread { coreVideoPlayer.setParallelAudioTracks(parallelAudioTracks) }
        }
    }

    /**
     * Returns the foreground flag as read on the bridge thread. The posted block checks it again
     * later, so true does not prove the load ran. The playout rect is applied after load only when
     * the payload carries one.
     */
    @JavascriptInterface
    fun load(nativeLoadDataJson: String): Boolean = JavascriptInterfaceHelper.execute {
        val data = parseNativeLoadData(nativeLoadDataJson)
        logPlayback("load", nativeLoadDataJson, data)

        onMainThread(runOnlyInForeground = true) {
            coreVideoPlayer.load(data)

            data.custom.playoutRect?.let {
                coreVideoPlayer.setPlayoutRect(playoutRect = it)
            }
        }

        isMainActivityInForeground
    }

    /**
     * Unlike load, prefetching is not gated on the foreground state.
     */
    @JavascriptInterface
    fun preFetch(prefetchId: Long, nativeLoadDataJson: String) {
        JavascriptInterfaceHelper.execute {
            val data = parseNativeLoadData(nativeLoadDataJson)
            logPlayback("preFetch", nativeLoadDataJson, data)

            onMainThread {
                coreVideoPlayer.prefetch(prefetchId, data)
            }
        }
    }

    /**
     * A null settings JSON yields null settings for the player. Like load, the posted call is
     * skipped if the activity is in the background when it runs.
     */
    @JavascriptInterface
    fun loadPrefetch(prefetchId: Long, deviceCapabilitySettingsJson: String?) {
        JavascriptInterfaceHelper.execute {
            Logger.info(
                "$TAG_PLAYBACK.loadPrefetch",
                "prefetchId=$prefetchId, " +
                        "deviceCapabilitySettingsJson=$deviceCapabilitySettingsJson"
            )

            val settings: PlayerCapabilitySettings? = deviceCapabilitySettingsJson?.let {
                gson.fromJson(it, PlayerCapabilitySettings::class.java)
            }

            onMainThread(runOnlyInForeground = true) {
                coreVideoPlayer.load(prefetchId, settings)
            }
        }
    }

    @JavascriptInterface
    fun evict(prefetchId: Long) {
        JavascriptInterfaceHelper.execute {
            onMainThread {
                coreVideoPlayer.cancelPrefetch(prefetchId)
            }
        }
    }

    /**
     * Same contract as load: the returned flag is read before the posted block re-checks the
     * foreground state.
     */
    @JavascriptInterface
    fun play(): Boolean = JavascriptInterfaceHelper.execute {
        onMainThread (runOnlyInForeground = true) {
            coreVideoPlayer.play()
        }
        isMainActivityInForeground
    }

    @JavascriptInterface
    fun pause() {
        JavascriptInterfaceHelper.execute {
            onMainThread { coreVideoPlayer.pause() }
        }
    }

    @JavascriptInterface
    fun seek(position: Float) {
        JavascriptInterfaceHelper.execute {
            // Seconds become milliseconds, with the fraction truncated by toLong: 1.2345 becomes
            // 1234.5, then 1234.
            onMainThread { coreVideoPlayer.seekTo(position.times(1000).toLong()) }
        }
    }

    @JavascriptInterface
    fun stop() {
        JavascriptInterfaceHelper.execute {
            // The player is stopped before the exit check, inside the same main-thread block.
            onMainThread {
                coreVideoPlayer.stop()
                webView.performExitApplicationIfNeeded("WebView.stop")
            }
        }
    }

    @JavascriptInterface
    fun setPlayoutRect(playoutRectJson: String) {
        JavascriptInterfaceHelper.execute {
            // Parsing happens before the block is posted, so a malformed rect throws inside
            // execute rather than on the main thread.
            val rect: PlayoutRect = gson.fromJson(playoutRectJson, PlayoutRect::class.java)
            onMainThread {
                coreVideoPlayer.setPlayoutRect(rect)
            }
        }
    }

    @JavascriptInterface
    fun setMaximumBitrate(maxBitrateBps: Long) {
        JavascriptInterfaceHelper.execute {
            onMainThread {
                coreVideoPlayer.setMaximumBitrate(maxBitrateBps)
            }
        }
    }

    @JavascriptInterface
    fun setStartingBitrate(startingBitrateBps: Long) {
        JavascriptInterfaceHelper.execute {
            onMainThread {
                coreVideoPlayer.setStartingBitrate(startingBitrateBps)
            }
        }
    }

    // virtual
    @JavascriptInterface
    fun setMinimumBitrate(minBitrateBps: Long) {
        // The argument is ignored; the call only passes through execute.
        JavascriptInterfaceHelper.execute { }
    }

    // virtual
    @JavascriptInterface
    fun setTunnelMode(tunnelMode: String) {
        // The argument is ignored, as in setMinimumBitrate.
        JavascriptInterfaceHelper.execute { }
    }

    @JavascriptInterface
    fun setMaximumResolution(maxWidth: Int, maxHeight: Int) {
        JavascriptInterfaceHelper.execute {
            onMainThread {
                coreVideoPlayer.setMaximumResolution(maxWidth, maxHeight)
            }
        }
    }

    /**
     * Runs on the bridge thread without onMainThread, unlike the other player setters. Any
     * exception, from parsing or from the player call, falls back to DEFAULT and is logged. The
     * JSON text "null" makes fromJson return null; the non-null declaration then throws, so
     * DEFAULT is used.
     */
    @JavascriptInterface
    fun setAdaptiveBitrateStrategy(adaptiveBitrateStrategyJson: String) {
        JavascriptInterfaceHelper.execute {
            try {
                val strategy: AdaptiveBitrateStrategy = gson.fromJson(adaptiveBitrateStrategyJson, AdaptiveBitrateStrategy::class.java)
                coreVideoPlayer.setAdaptiveBitrateStrategy(strategy)
            } catch (e: Exception) {
                coreVideoPlayer.setAdaptiveBitrateStrategy(adaptiveBitrateStrategy = AdaptiveBitrateStrategy.DEFAULT)
                Logger.error("WebInterface","setAdaptiveBitrateStrategy - parsing error for " + adaptiveBitrateStrategyJson + " Will use AdaptiveBitrateStrategy.DEFAULT", e)
            }
        }
    }

    /**
     * Also runs on the bridge thread. The return value of bitwise is not read; the object built by
     * none() is what reaches the player.
     */
    @JavascriptInterface
    fun setAdaptiveBitrateStrategyFeatureFlags(flags: Int) {
        JavascriptInterfaceHelper.execute {
            val featureFlags = AdaptiveBitrateStrategyFeatureFlags.none()
            AdaptiveBitrateStrategyFeatureFlags.bitwise(featureFlags, flags)
            coreVideoPlayer.setAdaptiveBitrateStrategyFeatureFlags(adaptiveBitrateStrategyFeatureFlags = featureFlags)
        }
    }

    @JavascriptInterface
    fun setSubtitleAppearance(subtitleAppearance: String) {
        JavascriptInterfaceHelper.execute {
            onMainThread {
                coreVideoPlayer.setSubtitleAppearance(subtitleAppearance)
            }
        }
    }

    @JavascriptInterface
    fun setSubtitleOffset(verticalPositionOffsetInPixels: Int) {
        JavascriptInterfaceHelper.execute {
            onMainThread {
                coreVideoPlayer.setSubtitleOffset(verticalPositionOffsetInPixels)
            }
        }
    }

    /**
     * Uses the same "type:id" parsing as setAudioTrack.
     */
    @JavascriptInterface
    fun setTextTrack(trackId: String) {
        JavascriptInterfaceHelper.execute {
            val  (textType, parsedId) = getParsedTracks(trackId)

            onMainThread {
                coreVideoPlayer.setTextTrack(textType, parsedId)
            }
        }
    }

    @JavascriptInterface
    fun setMute(isMuted: Boolean) {
        JavascriptInterfaceHelper.execute {
            onMainThread { coreVideoPlayer.setMute(isMuted) }
        }
    }

    /**
     * Serialized as a JSON array string of codec names and logged before returning.
     */
    @JavascriptInterface
    fun getSupportedAudioCodecs(): String? {
        return JavascriptInterfaceHelper.execute {
            val supported = getSupportedAudioCodecsObject()
            val jp = gson.toJson(supported)
            Logger.info("$TAG_PLAYBACK.getSupportedAudioCodecs", jp)
            return@execute jp
        }
    }

    @JavascriptInterface
    fun disableSubtitles() {
        JavascriptInterfaceHelper.execute {
            onMainThread { coreVideoPlayer.disableSubtitles() }
        }
    }

    @JavascriptInterface
    fun onSessionUnload(sessionId: String) {
        JavascriptInterfaceHelper.execute {
            Logger.info("$TAG.onSessionUnload", "JS session unloaded: $sessionId")
        }
    }

    @JavascriptInterface
    fun storeToken(token: String) {
        // Unlike most methods here, this writes preferences directly without
        // JavascriptInterfaceHelper.execute.
        Prefs[PrefsKeys.OAUTH_TOKEN.key] = token
    }

    @JavascriptInterface
    fun clearToken() {
        // The core-ktx edit extension applies asynchronously by default, so the removal may reach
        // disk after this returns.
        Prefs.preferences.edit {
            remove(PrefsKeys.OAUTH_TOKEN.key)
        }
    }

    @JavascriptInterface
    fun isFire() = JavascriptInterfaceHelper.execute {
        webView.isFire
    }

    @JavascriptInterface
    fun isStreamStartTimeCorrect() = JavascriptInterfaceHelper.execute { true }

    @JavascriptInterface
    fun isVoiceGuidanceEnabled() = JavascriptInterfaceHelper.execute { webView.isVoiceGuidanceEnabled }

    /**
     * The same literal is repeated in getDeviceInfoObject, and both must change together.
     */
    @JavascriptInterface
    fun getVersion() = JavascriptInterfaceHelper.execute { "6.11.200" }

    /**
     * is4k60fpsAllowed parses this string, and getDeviceInfoObject repeats the literal.
     */
    @JavascriptInterface
    fun getVersionCoreSDK() = JavascriptInterfaceHelper.execute { "51.6.1" }

    @JavascriptInterface
    fun getVersionGit() = JavascriptInterfaceHelper.execute { "7b70f907" }

    @JavascriptInterface
    fun getDeeplinkParam() = JavascriptInterfaceHelper.execute { webView.deeplinkParam.get() }

    /**
     * The value is returned as it is held when the call arrives.
     */
    @JavascriptInterface
    fun getLaunchSource(): String = JavascriptInterfaceHelper.execute { webView.launchSource.get() }

    @JavascriptInterface
    fun exitApplication() {
        JavascriptInterfaceHelper.execute {
            onMainThread {
                webView.requestExitApplication(tag = "WebInterface.exitApplication")
            }
        }
    }

    @JavascriptInterface
    fun shownNonLinearAd(nonLinearAdJson: String) {
        JavascriptInterfaceHelper.execute {
            // The JSON text "null" gives a null object, and the player receives null.
            val nonLinearAdData: NonLinearAdData? = gson.fromJson(nonLinearAdJson, NonLinearAdData::class.java)

            onMainThread {
                coreVideoPlayer.shownNonLinearAd(nonLinearAdData)
            }
        }
    }

    @JavascriptInterface
    fun endedNonLinearAd(nonLinearAdJson: String) {
        JavascriptInterfaceHelper.execute {
            val nonLinearAdData: NonLinearAdData? = gson.fromJson(nonLinearAdJson, NonLinearAdData::class.java)

            onMainThread {
                coreVideoPlayer.endedNonLinearAd(nonLinearAdData)
            }
        }
    }

    @JavascriptInterface
    fun consumeNonLinearAd(nonLinearAdJson: String) {
        JavascriptInterfaceHelper.execute {
            val nonLinearAdData: NonLinearAdData? = gson.fromJson(nonLinearAdJson, NonLinearAdData::class.java)

            onMainThread {
                coreVideoPlayer.consumeNonLinearAd(nonLinearAdData)
            }
        }
    }

    /**
     * Overloaded by argument count; without a route the metric is sent with no params.
     */
    @JavascriptInterface
    fun reportFullyDrawn() {
        JavascriptInterfaceHelper.execute {
            handleFullyDrawn(null)
        }
    }

    @JavascriptInterface
    fun reportFullyDrawn(routeUrl: String) {
        JavascriptInterfaceHelper.execute {
            handleFullyDrawn(routeUrl)
        }
    }

    @JavascriptInterface
    fun dismissSplashScreen() {
        JavascriptInterfaceHelper.execute {
            onMainThread { webView.dismissSplashScreen() }
        }
    }

    /**
     * Parsing and dispatch of data are left to AsyncBridge, which replies through
     * evaluateJavascript.
     */
    @JavascriptInterface
    fun runAsync(data: String) {
        JavascriptInterfaceHelper.execute {
            asyncBridge.handleRequest(data)
        }
    }

    @JavascriptInterface
    fun getModel(): String = JavascriptInterfaceHelper.execute { MODEL }

    @JavascriptInterface
    fun getDeviceId(): String = JavascriptInterfaceHelper.execute { _deviceId }

    @JavascriptInterface
    fun getManufacturer(): String = JavascriptInterfaceHelper.execute { MANUFACTURER }

    @JavascriptInterface
    fun getBrand(): String = JavascriptInterfaceHelper.execute { BRAND }

    @JavascriptInterface
    fun getDevice(): String = JavascriptInterfaceHelper.execute { DEVICE }

    @JavascriptInterface
    fun getProduct(): String = JavascriptInterfaceHelper.execute { PRODUCT }

    @JavascriptInterface
    fun getDeviceInfo(): String = JavascriptInterfaceHelper.execute {
        // Uses a fresh Gson instead of the shared one; both use default settings.
        Gson().toJson(getDeviceInfoObject())
    }

    @JavascriptInterface
    fun getFullScreenPlayoutRect(): String = JavascriptInterfaceHelper.execute {
        gson.toJson(getFullScreenPlayoutRectObject())
    }

    @JavascriptInterface
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getPlayerCapabilities(): String? = JavascriptInterfaceHelper.execute {
        // The capabilities JSON is logged before being returned to script.
        val caps = gson.toJson(getPlayerCapabilitiesObject())
        Logger.info("$TAG_PLAYBACK.capabilities", caps)
        return@execute caps
    }

    @JavascriptInterface
    fun getApplicationId() = JavascriptInterfaceHelper.execute { "com.fenrario.peacockfiretv" }

    @JavascriptInterface
    fun getAdvertisingInfo(): String? = JavascriptInterfaceHelper.execute {
        // Runs on the calling bridge thread and is not posted.
        readAdvertisingInfo(activity, gson)
    }

    @JavascriptInterface
    fun is4k60fpsAllowed() = JavascriptInterfaceHelper.execute {

        // Parses the string from getVersionCoreSDK and compares it with the minimum: 51.6.1 is at
        // or above 32.0.2, so this returns true.
        MIN_4K_60FPS_CVSDK_VERSION.isLessOrEqualsThan(Version.fromString(getVersionCoreSDK()))
    }

    @JavascriptInterface
    fun showUpdatePrompt() {
        JavascriptInterfaceHelper.execute {
            updateController.showUpdatePrompt()
        }
    }

    @JavascriptInterface
    fun restartWebView(query: String?) {
        JavascriptInterfaceHelper.execute {
            // The whole restart runs on the main thread and does not check the foreground state.
            onMainThread {
                val restartUUID = UUID.randomUUID().toString()
                Logger.error("WebInterface.restartWebView", "restart query: $query")

                val intent: Intent? = activity.packageManager
                    .getLaunchIntentForPackage(activity.packageName)

                intent?.also {
                    // Required to start new task from the context of activity
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    // A new UUID marks each restart request, and the query rides along as a second
                    // extra.
                    it.putExtra("ARG_RESTART_WEB_VIEW_REQUEST", restartUUID)
                    it.putExtra("ARG_RESTART_QUERY", query)
                    activity.startActivity(it)
                }

                // destroy first app
                Runtime.getRuntime().exit(0)

            }
        }
    }

    companion object {
        private const val TAG = "WebInterface"
        private const val TAG_PLAYBACK = TAG + "." + "Playback"
        private const val ATV_PLATFORM = "AndroidTV"

        /**
         * Also compiled as a regex in getParsedTracks; ":" has no special regex meaning, so it
         * matches literally.
         */
        private const val TRACK_SEPARATOR = ":"

        // Lowest Core Video SDK version for which 4K at 60fps is allowed
        private val MIN_4K_60FPS_CVSDK_VERSION = Version(32, 0, 2)
    }
}
