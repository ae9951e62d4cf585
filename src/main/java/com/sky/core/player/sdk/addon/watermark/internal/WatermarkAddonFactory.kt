package com.sky.core.player.sdk.addon.watermark.internal

import com.tordezo.asidott.AsidCallbacks
import com.tordezo.asidott.AsidController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.watermark.WatermarkAddonConfiguration
import watermarksupport.Base64Decoder
import watermarksupport.WatermarkUiDelegate
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

@Instrumented
internal object WatermarkAddonFactory {
    /**
     * Builds the full object graph for one watermark addon. Every collaborator shares one logger,
     * one events sink and one coroutine scope.
     */
    fun create(
        di: DI,
        config: WatermarkAddonConfiguration
    ): WatermarkAddon {
        val log: Logger2 = WatermarkLogger(config.loggingEnabled)

        // The delegate is only weakly held, so the addon does not keep the manager alive. Each
        // user has to handle a cleared reference.
        val addonManagerDelegateRef: WeakReference<out AddonManagerDelegate> =
            di.direct.instance<WeakReference<out AddonManagerDelegate>>()

        val events: WatermarkEvents = WatermarkEventLogger(
            addonManagerDelegateRef = addonManagerDelegateRef,
            log = log
        )

        val decodeBase64: Base64Decoder = Base64Decoder()

        val deviceContext: DeviceContext = di.direct.instance<DeviceContext>()

        // A non-null internalInitTokenOverride is handed to the config provider in place of the
        // token it would otherwise use.
        val asidConfigProvider: AsidConfigProvider = DefaultAsidConfigProvider(
            deviceContext = deviceContext,
            frvTokenOverride = config.internalInitTokenOverride,
            events = events,
            decodeBase64 = decodeBase64,
            log = log
        )

        val terminationRequestHandler: TerminationRequestHandler = TerminationRequestHandler(
            addonManagerDelegateRef = addonManagerDelegateRef,
            allowForceTerminateSession = config.allowForceTerminateSession,
            events = events,
            log = log
        )

        // This scope belongs to the returned WatermarkAddon. The ticker, the mock handler and the
        // controller manager all launch work in it.
        val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

        // Playback position is polled every 1000 ms.
        val playbackPositionTicker: PlaybackPositionTicker = PlaybackPositionTickerImpl(
            playbackPositionUpdateFrequency = 1000L,
            scope = scope,
            log = log
        )

        val watermarkUiDelegate: WatermarkUiDelegate = WatermarkUiDelegate()

        val watermarkUi: WatermarkUiManager = DrawerOverlayView(
            addonManagerDelegateRef = addonManagerDelegateRef,
            events = events,
            watermarkUiDelegate = watermarkUiDelegate,
        )

        val analyticsInputTracker: AnalyticsInputTracker = AnalyticsInputTracker(
            events = events,
        )

        // Takes the mocked bitmap and the forced termination delay from the configuration's
        // internal overrides.
        val asidControllerHandler: AsidControllerHandler = MockAsidControllerHandler(
            mockedWatermark = config.internalMockedWatermark,
            mockedForcedTerminationDelayMs = config.internalForcedTerminationDelayMs,
            scope = scope
        )

        // Each call makes a new AsidController from the given callbacks, so every session gets its
        // own controller.
        val provideSession: (callbacks: AsidCallbacks) -> AsidSessionController =
            { callbacks: AsidCallbacks ->
                AsidSessionControllerImpl(
                    events = events,
                    withCallbacks = AsidController(callbacks),
                    analyticsInputTracker = analyticsInputTracker,
                )
            }

        val controllerManager: AsidControllerManagerImpl = AsidControllerManagerImpl(
            provideSession = provideSession,
            scope = scope,
            watermarkUiManager = watermarkUi,
            playbackPositionTicker = playbackPositionTicker,
            terminationRequestHandler = terminationRequestHandler,
            asidConfigProvider = asidConfigProvider,
            events = events,
            asidControllerHandler = asidControllerHandler,
            log = log,
        )

        // The handler and the manager refer to each other. The callbacks can only be wired after
        // the manager exists.
        asidControllerHandler.setCallbacks(controllerManager)

        return WatermarkAddon(
            scope = scope,
            asidControllerManager = controllerManager,
        )
    }
}
