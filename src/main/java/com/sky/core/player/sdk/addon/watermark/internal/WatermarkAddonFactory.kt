/*
 * Builds a WatermarkAddon by wiring its collaborators by hand from the configuration and two DI
 * lookups: a weak AddonManagerDelegate reference and a DeviceContext. One WatermarkEventLogger
 * serves as the event and analytics sink for every component. A single CoroutineScope on
 * Dispatchers.Default is shared by the ticker, the mock handler, the controller manager and the
 * returned addon. Objects are built bottom-up so each exists before it is passed on. The one
 * cycle, between the mock handler and the controller manager, is closed by assigning callbacks
 * after both exist.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import com.tordezo.asidott.AsidCallbacks
import com.tordezo.asidott.AsidController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.watermark.WatermarkAddonConfiguration
import media2.DefaultBase64Decoder as Base64Decoder
import media2.DefaultBitmapScaler
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

@Instrumented
internal object WatermarkAddonFactory {
    fun create(
        di: DI,
        config: WatermarkAddonConfiguration
    ): WatermarkAddon {
        val log: Logger2 = WatermarkLogger(config.loggingEnabled)

        // The delegate is held only weakly here and by every component given this reference, so
        // get() can return null once the delegate is released.
        val addonManagerDelegateRef: WeakReference<out AddonManagerDelegate> =
            di.direct.instance<WeakReference<AddonManagerDelegate>>()

        val events: WatermarkEvents = WatermarkEventLogger(
            addonManagerDelegateRef = addonManagerDelegateRef,
            log = log
        )

        val decodeBase64: Base64Decoder = Base64Decoder()

        val deviceContext: DeviceContext = di.direct.instance<DeviceContext>()

        val asidConfigProvider: AsidConfigProvider = DefaultAsidConfigProvider(
            deviceContext = deviceContext,
            initTokenOverride = config.internalInitTokenOverride,
            analyticsProvider = events,
            decodeBase64 = decodeBase64,
            log = log
        )

        val terminationRequestHandler: TerminationRequestHandler = TerminationRequestHandler(
            addonManagerDelegateRef = addonManagerDelegateRef,
            allowForceTerminateSession = config.allowForceTerminateSession,
            analyticsProvider = events,
            log = log
        )

        val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

        val playbackPositionTicker: PlaybackPositionTicker = PlaybackPositionTickerImpl(
            updatePlaybackPositionIntervalMs = 1000L,
            coroutineScope = scope,
            log = log
        )

        val watermarkUiDelegate: DefaultBitmapScaler = DefaultBitmapScaler()

        val watermarkUi: WatermarkUi = DrawerOverlayView(
            addonManagerDelegateRef = addonManagerDelegateRef,
            events = events,
            watermarkUiDelegate = watermarkUiDelegate,
        )

        val analyticsInputTracker: AnalyticsInputTracker = AnalyticsInputTracker(
            analyticsProvider = events,
        )

        val asidControllerHandler: MockAsidControllerHandlerImpl = MockAsidControllerHandlerImpl(
            mockWatermark = config.internalMockedWatermark,
            terminationDelayMs = config.internalForcedTerminationDelayMs,
            coroutineScope = scope
        )

        // Each call builds a new AsidSessionController around a new AsidController for the given
        // callbacks, and the controller manager decides when to call it. The analytics input
        // tracker is what gets passed as decryptToken.
        val provideSession: (callbacks: AsidCallbacks) -> AsidSessionController =
            { callbacks: AsidCallbacks ->
                AsidSessionControllerImpl(
                    analyticsProvider = events,
                    asidController = AsidController(callbacks),
                    decryptToken = analyticsInputTracker,
                )
            }

        val controllerManager: AsidControllerManagerImpl = AsidControllerManagerImpl(
            getAsidController = provideSession,
            coroutineScope = scope,
            watermarkUiManager = watermarkUi,
            playbackPositionTicker = playbackPositionTicker,
            requestTerminateSession = terminationRequestHandler,
            getAsidConfig = asidConfigProvider,
            analyticsProvider = events,
            mockAsidControllerHandler = asidControllerHandler,
            log = log,
        )

        // This is set after construction because the manager takes the handler as a constructor
        // argument and the handler needs the manager as its callbacks. Without this line, the
        // handler's callbacks never point at the manager.
        asidControllerHandler.callbacks = controllerManager

        return WatermarkAddon(
            coroutineScope = scope,
            asidControllerManager = controllerManager,
        )
    }
}
