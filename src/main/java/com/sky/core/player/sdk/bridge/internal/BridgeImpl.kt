/*
 * Connects a web view to the core video SDK. Every register call on one instance shares a single
 * lazily created SDK holder, and each call builds its own event emitter, web callback, player, two
 * web interfaces and coroutine context, returned together as a RegisteredBridgeApiImpl. The SDK is
 * created only when the holder's value is first read. Each player load is mapped to an AssetInfo
 * kept in a state flow, which the player reads back and the registered API exposes read-only. Any
 * throwable during wiring, including a failed cast of the passed logger, namer, web view or
 * activity to its concrete type, comes back as a failed Result.
 */
package com.sky.core.player.sdk.bridge.internal

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.webkit.WebView

import com.google.gson.Gson
import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.MainActivity
import com.fenrario.dortano.analytics.AnalyticsValueNamerImpl
import com.fenrario.dortano.web.XTVWebView
import com.sky.core.player.sdk.bridge.api.container.AnalyticsValueNamer
import com.sky.core.player.sdk.bridge.api.container.BridgeApi
import com.sky.core.player.sdk.bridge.api.container.BridgeCrashReporter
import com.sky.core.player.sdk.bridge.api.container.BridgeLogger
import com.sky.core.player.sdk.bridge.api.container.data.AssetInfo
import com.sky.core.player.sdk.bridge.api.container.data.AssetType
import com.sky.core.player.sdk.bridge.api.container.data.ClientAppInfo
import com.sky.core.player.sdk.bridge.api.js.operations.GetFullScreenPlayoutRectOperation
import com.sky.core.player.sdk.bridge.api.js.operations.GetPlayerCapabilitiesOperation
import com.sky.core.player.sdk.bridge.api.js.operations.GetSupportedAudioCodecsOperation
import com.sky.core.player.sdk.bridge.internal.utils.CallLogSink
import com.sky.core.player.sdk.bridge.internal.utils.CallLogger
import com.sky.core.player.sdk.bridge.internal.utils.CoroutineUtils
import com.sky.core.player.sdk.bridge.internal.utils.DisplayHelper
import com.sky.core.player.sdk.bridge.internal.utils.FormatTypeUtil
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.core.CoreSDK

import java.util.concurrent.atomic.AtomicReference

import kotlin.Lazy
import kotlin.time.Duration.Companion.nanoseconds

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking

/**
 * Creation entry point for the BridgeApi interface
 */
class BridgeImpl : BridgeApi {

    /**
     * Holds the one SDK lazy shared by every register call on this instance. It is null until the
     * first register stores one, and nothing here clears it afterwards.
     */
    private val initializedSdk = AtomicReference<Lazy<InitializedCoreSdk>?>(null)

    /**
     * @return a [Result] which [Result.isSuccess] on valid construction, [Result.isFailure] on
     * a catchable Throwable has occurred.
     */
    override fun register(
        context: ClientAppInfo,
        webView: WebView,
        activity: Activity,
        cvsdkWebLogger: BridgeLogger,
        cvsdkWebCrashReporter: BridgeCrashReporter,
        cvsdkAnalyticsValueNamer: AnalyticsValueNamer,
        deviceChannelCallback: () -> String?,
        coreSdkInjectedDependencies: Deferred<CoreSdkInjectedDependencies>
    ): Result<RegisteredBridgeApi> {

        return runCatching {

            // Reuses a stored lazy if there is one; otherwise builds a candidate, which costs
            // little because the SDK itself is not created until value is read.
            val internalCoreSdk = initializedSdk.get() ?: run {
                val createInitializeCoreVideoSdk = InitializedCoreVideoSdkLazy(
                    context = activity.applicationContext,
                    clientAppInfo = context,
                    logger = cvsdkWebLogger as CvsdkWebLoggerImpl
                )
                // Another caller may have stored its instance first; use whichever one won.
                casLoop@ while (true) {
                    // Success means this call's candidate is now shared. Failure with a non-null
                    // reference means another caller stored first, so the loop ends and this
                    // candidate is dropped unread.
                    if (initializedSdk.compareAndSet(null, createInitializeCoreVideoSdk)) {
                        break@casLoop
                    } else if (initializedSdk.get() == null) {
                        continue@casLoop
                    } else {
                        break@casLoop
                    }
                }
                // Reads back whichever lazy won, so concurrent first callers all end up holding
                // the same instance.
                initializedSdk.get()!!
            }
            // Reading value here forces SDK creation once the injected dependencies complete,
            // whether they succeed, fail or are cancelled. If the deferred is already complete,
            // the handler runs at once on this thread and blocks register until the SDK exists.
            coreSdkInjectedDependencies.invokeOnCompletion { internalCoreSdk.value }

            val eventEmitter = EventEmitter()

            val webCallback = WebCallback(
                webView as XTVWebView,
                CallLogger(
                    sink = CallLogSink(),
                    prefix = "EVENT: "
                )
            )
            // Adding the web callback as a listener routes events sent through this emitter to the
            // web view, logged with the "EVENT: " prefix.
            eventEmitter.listeners.add(webCallback)

            // Latest asset info, null until the first load; each later load overwrites it.
            val onTypeUpdate = MutableStateFlow<AssetInfo?>(null)
            val gson = Gson()
            val displayHelper = DisplayHelper(
                cvsdkAnalyticsValueNamerImpl = cvsdkAnalyticsValueNamer as AnalyticsValueNamerImpl,
                cvsdkLogger = cvsdkWebLogger as CvsdkWebLoggerImpl
            )

            val player = CoreVideoPlayer(
                activity = activity as MainActivity,
                eventEmitter = eventEmitter,
                coreSdkProvider = internalCoreSdk,
                cvsdkLogger = cvsdkWebLogger as CvsdkWebLoggerImpl,
                cvsdkCrashReporter = cvsdkWebCrashReporter,
                cvsdkAnalyticsValueNamer = cvsdkAnalyticsValueNamer as AnalyticsValueNamerImpl,
                displayHelper = displayHelper,
                clientAppInfo = context,
                loadData = { ctvLoadData ->
                    val assetMetadata = ctvLoadData.custom.nativeReporting?.assetMetadata
                    val assetType = when (FormatTypeUtil.getPlaybackType(ctvLoadData.type)) {
                        // Every playback type maps to an asset type. Both clip kinds collapse to
                        // Clip, so a VerticalClip load is reported as Clip.
                        PlaybackType.Linear -> AssetType.Linear
                        PlaybackType.VOD -> AssetType.VOD
                        PlaybackType.SingleLiveEvent -> AssetType.SingleLiveEvent
                        PlaybackType.FullEventReplay -> AssetType.FullEventReplay
                        PlaybackType.Download -> AssetType.Download
                        PlaybackType.Clip, PlaybackType.VerticalClip -> AssetType.Clip
                        PlaybackType.Preview -> AssetType.Preview
                    }

                    val assetInfo = if (assetMetadata != null) {
                        // The metadata duration is taken as nanoseconds, so 3000000000 becomes a
                        // 3-second Duration; a null duration stays null.
                        AssetInfo(
                            assetType = assetType,
                            title = assetMetadata.title,
                            synopsis = assetMetadata.synopsis,
                            category = assetMetadata.subType,
                            availableAt = assetMetadata.availableAt,
                            duration = assetMetadata.duration?.toDouble()?.nanoseconds,
                        )
                    } else {
                        // Without metadata, only the asset type is set and every other field keeps
                        // AssetInfo's defaults.
                        AssetInfo(assetType = assetType)
                    }

                    onTypeUpdate.value = assetInfo
                },
                assetInfoProvider = { onTypeUpdate.value },
            )

            // The handler is bound to the activity's main looper.
            val playerWebInterface = PlayerWebInterfaceImpl(
                logger = cvsdkWebLogger,
                mainThreadHandler = Handler(activity.mainLooper),
                player = player,
                deviceChannelCallback = deviceChannelCallback,
                analyticsValueNamer = cvsdkAnalyticsValueNamer,
                gson = gson
            )

            // Receives the shared SDK lazy rather than an SDK, so its operations resolve the SDK
            // only when one of them runs.
            val genericPlayerWebInterface = createWebInterface(gson, internalCoreSdk, player)
            val assetInfoFlow = onTypeUpdate.asStateFlow()
            // Adding Dispatchers.Default replaces the scope's dispatcher and keeps its other
            // context elements.
            val bridgeContext = CoroutineUtils.createScope(cvsdkWebLogger as CvsdkWebLoggerImpl)
                .coroutineContext + Dispatchers.Default

            // As the last expression of runCatching, this object becomes the value of the
            // successful Result.
            RegisteredBridgeApiImpl(
                playerWebInterface = playerWebInterface,
                genericWebInterface = genericPlayerWebInterface,
                coreVideoPlayer = player,
                assetInfo = assetInfoFlow,
                webCallbackProvider = { webCallback },
                eventEmitter = eventEmitter,
                coroutineContext = bridgeContext
            )
        }
    }

    companion object {
        /**
         * Keys each operation by its JS name. Both SDK-backed operations read sdkProvider.value
         * through the lambda, so running either one may block until SDK creation finishes.
         */
        private fun createWebInterface(
            gson: Gson,
            sdkProvider: Lazy<InitializedCoreSdk>,
            player: CoreVideoPlayer
        ): GenericPlayerWebInterfaceImpl {
            val coreSdkProvider = { sdkProvider.value.coreSdk }
            return GenericPlayerWebInterfaceImpl(
                operations = mapOf(
                    GenericWebInterfaceOperationName.GetPlayerCapabilitiesObject.jsName to GetPlayerCapabilitiesOperation(
                        gson,
                        coreSdkProvider
                    ),
                    GenericWebInterfaceOperationName.GetSupportedAudioCodecsObject.jsName to GetSupportedAudioCodecsOperation(
                        coreSdkProvider
                    ),
                    GenericWebInterfaceOperationName.GetFullScreenPlayoutRectObject.jsName to GetFullScreenPlayoutRectOperation(
                        player
                    )
                )
            )
        }
    }

    /**
     * Wraps SDK creation in Kotlin's default synchronized lazy, so concurrent readers of value
     * wait for and share one SDK. The first reader blocks in runBlocking until CoreSDK.invoke
     * returns. If creation throws, the exception reaches that reader and the next read tries
     * again.
     */
    class InitializedCoreVideoSdkLazy(
        context: Context,
        clientAppInfo: ClientAppInfo,
        logger: CvsdkWebLoggerImpl
    ) : Lazy<InitializedCoreSdk> {

        private val sdkLazy = lazy {
            runBlocking {
                InitializedCoreSdk(
                    coreSdk = CoreSDK.invoke(
                        context = context,
                        clientAppInfo = clientAppInfo,
                        logger = logger
                    )
                )
            }
        }

        override val value: InitializedCoreSdk
            get() = sdkLazy.value

        /**
         * Becomes true only after a read of value has finished creating the SDK, so callers can
         * check for it without forcing creation.
         */
        override fun isInitialized(): Boolean = sdkLazy.isInitialized()
    }
}
