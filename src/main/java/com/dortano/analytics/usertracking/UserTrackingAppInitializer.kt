/*
 * Configures the user tracking SDK at app startup: each setter queues a block through whenReady
 * that adds attributes (device group, screen device name, platform label, sampling flag) or
 * watches network status, and startUserTracking is called after every block is queued. The network
 * block reports the current connection state once, then launches a collector on the main
 * dispatcher for each later change. Every network report both sets string attributes and records a
 * MobileTracking networkConnection event with the same keys.
 */
package com.dortano.analytics.usertracking

import app.appinfo.DeviceInfo
import app.appinfo.FlaggedLabel
import features.FeatureFlag
import app.features.FeatureFlags
import app.startup.Initializer
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.NetworkStatusUseCase
import connectivity.ConnectionState
import connectivity.isConnected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.talvitia.Provider2

/**
 * [Initializer] to initialize [UserTrackingSdk].
 */
public class UserTrackingAppInitializer(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: Provider2<FeatureFlags>,
    private val getNetworkConnectionUnconditionalUseCase: Provider2<NetworkStatusUseCase>,
    private val userTracking: Provider2<UserTrackingSdk>,
    private val buildInfo: Provider2<FlaggedLabel>,
    private val deviceInfo: Provider2<DeviceInfo>,
) : Initializer {
    /**
     * Each attribute setter registers its work through whenReady, so startUserTracking() is called last only
     * after all setup is queued.
     */
    override fun initialize() {
        setPlatformAttributes()
        setNetworkConnectedAttribute()
        setSamplingAttribute()
        userTracking.get().startUserTracking()
    }

    private fun setNetworkConnectedAttribute() {
        userTracking.get().whenReady {
            // Track the current connection state once, then every later change.
            getNetworkConnectionUnconditionalUseCase.get().invoke().first().apply {
                trackNetworkConnection(this)
            }

            // Launching in scope instead of collecting inline lets the whenReady block return; the
            // collector lives as long as scope, and drop(1) skips the state that first() has
            // already reported.
            scope.launch(dispatcherProvider.main()) {
                getNetworkConnectionUnconditionalUseCase.get().invoke()
                    .drop(1)
                    .collect {
                        trackNetworkConnection(it)
                    }
            }
        }
    }

    /**
     * Attribute values must be strings, so isConnected is converted with toString (true gives
     * "true"), while the event map keeps the Boolean because recordEvent accepts Any values.
     */
    private fun trackNetworkConnection(networkConnection: ConnectionState) = networkConnection
        .toAttributes()
        .run {
            userTracking.get().addAttributes(
                IS_NETWORK_CONNECTED to isConnected.toString(),
                NETWORK_SPEED to speed,
                NETWORK_TYPE to type,
                NETWORK_DISCONNECT_CAUSE to disconnectCause,
            )
            userTracking.get().recordEvent(
                "MobileTracking",
                "networkConnection",
                mapOf(
                    IS_NETWORK_CONNECTED to isConnected,
                    NETWORK_SPEED to speed,
                    NETWORK_TYPE to type,
                    NETWORK_DISCONNECT_CAUSE to disconnectCause,
                ),
            )
        }

    /**
     * Fields that don't apply to the current state fall back to N/A: a Connected state gives its
     * speed and type enum names with disconnectCause N/A, a Disconnected state gives its cause
     * description with speed and type N/A, and any other state gives N/A for all three.
     */
    private fun ConnectionState.toAttributes() = NetworkConnectionAnalyticsAttributes(
        isConnected = isConnected,
        speed = (
            if (this is ConnectionState.Connected) {
                speed.name
            } else {
                UNAVAILABLE_VALUE
            }
            ),
        type = (
            if (this is ConnectionState.Connected) {
                type.name
            } else {
                UNAVAILABLE_VALUE
            }
            ),
        disconnectCause = (
            if (this is ConnectionState.Disconnected) {
                cause.description
            } else {
                UNAVAILABLE_VALUE
            }
            ),

    )

    /**
     * Device and build values are fetched from their providers inside the whenReady block, not
     * when initialize runs.
     */
    private fun setPlatformAttributes() {
        userTracking.get().whenReady {
            userTracking.get().addAttributes(
                "deviceGroup" to deviceInfo.get().type.name,
                "ott-device" to deviceInfo.get().screenSize.deviceName,
                "ott-platform" to buildInfo.get().label,
            )
        }
    }

    /**
     * Sampling is the inverse of the TelemetryReporting flag, read when the block runs: flag
     * enabled gives "false", flag disabled gives "true".
     */
    private fun setSamplingAttribute() {
        userTracking.get().whenReady {
            val telemetryFlagEnabled = featureFlags.get().isEnabled(FeatureFlag.TelemetryReporting)
            userTracking.get().addAttributes(
                "sampling" to (!telemetryFlagEnabled).toString(),
            )
        }
    }

    /**
     * Network connection values reported to user tracking.
     */
    private data class NetworkConnectionAnalyticsAttributes(
        val isConnected: Boolean,
        val speed: String,
        val type: String,
        val disconnectCause: String,
    )

    /**
     * Shared key constants keep the attribute names and the event map keys identical.
     */
    private companion object {
        /** Default tracking metadata value when connection is not available. */
        private const val UNAVAILABLE_VALUE = "N/A"

        /** Analytics user tracking metadata key. */
        private const val IS_NETWORK_CONNECTED = "isNetworkConnected"

        /** Analytics user tracking metadata key. */
        private const val NETWORK_SPEED = "networkSpeed"

        /** Analytics user tracking metadata key. */
        private const val NETWORK_TYPE = "networkType"

        /** Analytics user tracking metadata key. */
        private const val NETWORK_DISCONNECT_CAUSE = "networkDisconnectCause"
    }
}
