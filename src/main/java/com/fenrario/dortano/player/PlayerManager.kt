/*
 * Builds and holds one PlayerController for the app, wiring it to an activity, an event emitter,
 * crash reporting and a telemetry reporter. configurePlayerController creates the telemetry
 * reporter on first use, then builds a PlayerControllerImpl whose factories produce a session
 * precursor and session options for each CTVNativeLoadData load. The controller is handed to the
 * media session callback and stored. onDestroy drops the stored controller, so isActive returns
 * null until configure runs again.
 */
package com.fenrario.dortano.player

import android.app.Activity
import com.fenrario.dortano.EventEmitter
import com.fenrario.dortano.MediaSessionCallback
import com.fenrario.dortano.analytics.CrashReporter
import com.fenrario.dortano.analytics.NewRelicCrashReportedProviderImpl
import com.fenrario.dortano.analytics.TelemetryEmitter
import com.fenrario.dortano.analytics.TelemetryLogger
import com.fenrario.dortano.analytics.TelemetryReporter
import com.fenrario.dortano.analytics.TelemetryReporterImpl
import com.fenrario.dortano.player.coreVideoSDK.ContainerSessionPrecursor
import com.fenrario.dortano.player.coreVideoSDK.CoreVideoSdkAccessorImpl
import com.fenrario.dortano.player.coreVideoSDK.PlayerAddonManager
import com.fenrario.dortano.player.coreVideoSDK.PlayerControllerImpl
import com.fenrario.dortano.player.coreVideoSDK.PlayoutResponseBuilder
import com.fenrario.dortano.player.coreVideoSDK.SessionOptionsBuilder
import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import java.util.EnumSet

object PlayerManager {

    /**
     * Null before configurePlayerController and after onDestroy; each configure call replaces it
     * with a newly built controller.
     */
    var playerController: PlayerController? = null

    /**
     * Set only by enableTelemetryReporter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var telemetryReporter: TelemetryReporter

    private val telemetryLogger by lazy { TelemetryLogger() }

    fun configurePlayerController(
        activity: Activity,
        mediaSessionCallback: MediaSessionCallback?,
        eventEmitter: EventEmitter
    ) {
        // A new CrashReporter with a single provider is made on every configure call.
        val crashReporter = CrashReporter(
            listOf(NewRelicCrashReportedProviderImpl())
        )

        // Must run before createPlayerController, which passes the lateinit telemetryReporter into
        // the controller.
        enableTelemetryReporter(eventEmitter)
        val playerController = createPlayerController(activity, crashReporter, eventEmitter)
        // With no callback, the controller is only stored, not attached to a media session.
        mediaSessionCallback?.setController(playerController)
        this.playerController = playerController
    }

    private fun createPlayerController(
        activity: Activity,
        crashReporter: CrashReporter,
        eventEmitter: EventEmitter
    ): PlayerControllerImpl {
        // The audio-focus callbacks need the controller before its constructor has returned, so
        // the lambdas capture this holder instead. It is filled at the end of the method, and any
        // focus change arriving before then does nothing because of the safe call.
        var pController: PlayerController? = null
        // Both factories run later, once per load. Each precursor gets its own
        // CoreVideoSdkAccessorImpl, and the nullable buffer, bitrate and drain values go straight
        // to SessionOptionsBuilder.
        val playerController = PlayerControllerImpl(
            coreVideoSdkAccessor = CoreVideoSdkAccessorImpl(),
            activity = activity,
            eventEmitter = eventEmitter,
            crashReporter = crashReporter,
            telemetryReporter = telemetryReporter,
            audioFocusHelper = AudioFocusHelper(
                context = activity.applicationContext,
                onPlayFromAudioFocus = {
                    pController?.play()
                },
                onPauseFromAudioFocus = {
                    pController?.pause()
                }
            ),
            sessionPrecursorCreator = { ctvNativeLoadData, configuration, isRegionUk ->
                ContainerSessionPrecursor(
                    ctvNativeLoadData = ctvNativeLoadData,
                    isRegionUK = isRegionUk,
                    coreVideoSdkAccessor = CoreVideoSdkAccessorImpl(),
                    addonManagerCreator = { data ->
                        PlayerAddonManager(
                            applicationContext = activity.applicationContext,
                            configuration = configuration,
                            ctvNativeLoadData = data
                        )
                    },
                    playoutResponseBuilder = PlayoutResponseBuilder(
                        ctvNativeLoadData = ctvNativeLoadData
                    ),
                    eventEmitter = eventEmitter
                )
            },
            sessionOptionsCreator = {
                ctvNativeLoadData: CTVNativeLoadData,
                maxBufferSize: Long?,
                maxBitrate: AdaptiveBitrateStrategy?,
                abrStrategyFeatureFlags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>?,
                drainAdPresentationDurationMs: Long? ->
                SessionOptionsBuilder(
                    context = activity,
                    ctvNativeLoadData = ctvNativeLoadData,
                    inMemoryBufferSize = maxBufferSize,
                    adaptiveBitrateStrategy = maxBitrate,
                    adaptiveBitrateStrategyFeatureFlags = abrStrategyFeatureFlags,
                    drainAdBreakDurationMs = drainAdPresentationDurationMs
                ).build()
            }
        )
        pController = playerController
        return playerController
    }

    private fun enableTelemetryReporter(eventEmitter: EventEmitter) {
            // Repeated configure calls reuse the first reporter, so its TelemetryEmitter is
            // registered once and stays bound to the first eventEmitter passed in.
            if (!::telemetryReporter.isInitialized) {
                val telemetryReporter = TelemetryReporterImpl()
                this.telemetryReporter = telemetryReporter
                telemetryReporter.register(TelemetryEmitter(eventEmitter))
            }
        }

    private fun disableTelemetryReporter() {
    }

    /**
     * Null when no controller is configured, distinct from false.
     */
    fun isActive() = playerController?.isActive()

    fun onDestroy() {
        // Only the reference is dropped; telemetryReporter stays initialized for a later
        // configure.
        playerController = null
        disableTelemetryReporter()
    }
}
