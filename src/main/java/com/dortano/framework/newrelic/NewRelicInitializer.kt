/*
 * Configures the New Relic agent's features and telemetry attributes when the app starts.
 * startNewRelic reads the telemetry-reporting flag once to choose which agent features are on. It
 * then hands three blocks to coroutineLauncher, for platform attributes, network-connection
 * reporting and the sampling attribute, and calls coroutineLauncher.start() last. The network and
 * sampling blocks each start a collector in the supplied scope on the dispatchers' context, so
 * they keep reporting for as long as that scope is active. Each network change is reported through
 * nested callback calls inside a suspendCancellableCoroutine, so one change is fully sent before
 * the next is collected.
 */
package com.dortano.framework.newrelic

import android.content.Context
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import com.dortano.configuration.initializer.ConfigurationAppInitializer
import com.dortano.core.coroutines.CoroutineDispatchers
import com.dortano.core.network.usecase.NetworkConnectionFlowUseCase
import connectivity.NetworkConnection
import connectivity.NetworkConnectionUtils
import featureflags.AppFeatureFlag
import featureflags.FeatureFlagProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import locator.ServiceLocator
import platform.DeviceInfo
import platform.PlatformConfig
import startup.AppInitializer
import telemetry.Telemetry
import kotlin.coroutines.resume

internal class NewRelicInitializer :
    AppInitializer<Any> {

    override val dependencies: List<Class<out AppInitializer<*>>>
        get() = listOf(
            ConfigurationAppInitializer::class.java,
        )

    override fun initialize(context: Context) {
        startNewRelic(context)
    }

    /**
     * The feature choice is made from a single read of the flag at startup, while the sampling
     * attribute also follows later changes of the flag.
     */
    fun startNewRelic(context: Context) {
        val newRelicDependencies = ServiceLocator.get(context, NewRelicDependencies::class.java)
        val isTelemetryEnabled = newRelicDependencies
            .featureFlags
            .isEnabled(AppFeatureFlag.NewRelicTelemetryReporting)
        // When reporting is enabled, only AppStartMetrics is turned off and BackgroundReporting
        // on, and every other feature keeps the agent's own setting.
        if (isTelemetryEnabled) {
            NewRelic.disableFeature(FeatureFlag.AppStartMetrics)
            NewRelic.enableFeature(FeatureFlag.BackgroundReporting)
        } else {
            // When reporting is disabled, every FeatureFlag entry except CrashReporting is
            // disabled, so crash reporting keeps whatever state the agent gives it.
            FeatureFlag.entries
                .filter { it != FeatureFlag.CrashReporting }
                .forEach { NewRelic.disableFeature(it) }
        }
        setPlatformAttributes(newRelicDependencies)
        setNetworkConnectedAttribute(newRelicDependencies)
        setSamplingAttribute(newRelicDependencies)
        // start() runs only after all three setup blocks have been handed to the launcher.
        newRelicDependencies.coroutineLauncher.start()
    }

    private class NetworkConnectionInfo(
        val isConnected: Boolean,
        val speed: String,
        val type: String,
        val disconnectCause: String,
    )

    /**
     * Speed and type come only from a Connected value, and the cause only from a Disconnected one,
     * with "N/A" otherwise. For example, a Disconnected value gives speed "N/A", type "N/A" and
     * its cause's reason. isConnected is taken from NetworkConnectionUtils rather than from this
     * subtype check.
     */
    private fun buildNetworkInfo(networkConnection: NetworkConnection): NetworkConnectionInfo {
        val speed = if (networkConnection is NetworkConnection.Connected) {
            networkConnection.speed().name
        } else {
            "N/A"
        }
        val type = if (networkConnection is NetworkConnection.Connected) {
            networkConnection.type().name
        } else {
            "N/A"
        }
        val disconnectCause = if (networkConnection is NetworkConnection.Disconnected) {
            networkConnection.cause().reason()
        } else {
            "N/A"
        }
        return NetworkConnectionInfo(
            isConnected = NetworkConnectionUtils.isConnected(networkConnection),
            speed = speed,
            type = type,
            disconnectCause = disconnectCause,
        )
    }

    /**
     * Sets the network attributes one after another and then records a networkConnection event,
     * resuming once the event has been recorded.
     */
    private suspend fun sendNetworkConnection(
        newRelicDependencies: NewRelicDependencies,
        networkConnection: NetworkConnection,
    ) {
        // The callbacks are nested so the four attributes are set in order and the event is
        // recorded only after the last one. The coroutine stays suspended until the recordEvent
        // callback runs.
        suspendCancellableCoroutine<Unit> { continuation ->
            val networkInfo = buildNetworkInfo(networkConnection)
            val telemetry = newRelicDependencies.telemetry
            telemetry.setAttribute("isNetworkConnected", networkInfo.isConnected.toString()) {
                telemetry.setAttribute("networkSpeed", networkInfo.speed) {
                    telemetry.setAttribute("networkType", networkInfo.type) {
                        telemetry.setAttribute("networkDisconnectCause", networkInfo.disconnectCause) {
                            // The event map carries isConnected as a Boolean, while the attribute
                            // call above passes it as a String.
                            telemetry.recordEvent(
                                "MobileTracking",
                                "networkConnection",
                                mapOf(
                                    "isNetworkConnected" to networkInfo.isConnected,
                                    "networkSpeed" to networkInfo.speed,
                                    "networkType" to networkInfo.type,
                                    "networkDisconnectCause" to networkInfo.disconnectCause,
                                ),
                            ) {
                                // Skips resuming when the waiting coroutine has already been
                                // cancelled while the calls were still running.
                                if (continuation.isActive) {
                                    continuation.resume(Unit)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets platform-specific telemetry attributes: device group, device and platform.
     */
    private fun setPlatformAttributes(newRelicDependencies: NewRelicDependencies) {
        // These three setAttribute calls pass no callback, so they are issued one after another
        // without waiting for any result.
        newRelicDependencies.coroutineLauncher.launch {
            newRelicDependencies.telemetry.setAttribute("deviceGroup", newRelicDependencies.deviceInfo.type.name)
            newRelicDependencies.telemetry.setAttribute("ott-device", newRelicDependencies.deviceInfo.device().id())
            newRelicDependencies.telemetry.setAttribute("ott-platform", newRelicDependencies.config.platformName())
        }
    }

    /**
     * Observes the network connection and reports each change as attributes and a networkConnection event.
     *
     * @param newRelicDependencies NewRelicDependencies to invoke
     */
    private fun setNetworkConnectedAttribute(newRelicDependencies: NewRelicDependencies) {
        newRelicDependencies.coroutineLauncher.launch {
            // The collector runs in scope, so its lifetime is tied to that scope rather than to
            // the launcher's block.
            newRelicDependencies.scope.launch(
                context = newRelicDependencies.dispatchers.context(),
            ) {
                // The use case is invoked as a function to obtain the flow, and collect handles
                // one emission at a time.
                newRelicDependencies.networkConnectionFlow()
                    .collect {
                        sendNetworkConnection(newRelicDependencies, networkConnection = it)
                    }
            }
        }
    }

    private fun updateSamplingAttribute(newRelicDependencies: NewRelicDependencies, isTelemetryEnabled: Boolean) {
        // The sampling attribute is the inverse of the flag. For example, an enabled flag writes
        // "false".
        newRelicDependencies.telemetry.setAttribute("sampling", (!isTelemetryEnabled).toString())
    }

    /**
     * set the new relic attribute sampling. When FF: FeatureFlag.NewRelicTelemetryReporting = true, which means sampling is turned off
     *
     * @param newRelicDependencies NewRelicDependencies to invoke
     */
    private fun setSamplingAttribute(newRelicDependencies: NewRelicDependencies) {
        newRelicDependencies.coroutineLauncher.launch {
            newRelicDependencies.scope.launch(
                context = newRelicDependencies.dispatchers.context(),
            ) {
                newRelicDependencies.featureFlags.observe(AppFeatureFlag.NewRelicTelemetryReporting)
                    .collect { isTelemetryEnabled ->
                        updateSamplingAttribute(newRelicDependencies, isTelemetryEnabled)
                    }
            }
            // The current value is also written directly, so the attribute is set even before the
            // observer emits. The observer and this line may both write the attribute, in either
            // order.
            val isTelemetryEnabled = newRelicDependencies.featureFlags.isEnabled(AppFeatureFlag.NewRelicTelemetryReporting)
            updateSamplingAttribute(newRelicDependencies, isTelemetryEnabled)
        }
    }

    /**
     * This is fetched from ServiceLocator in startNewRelic, and each member supplies one
     * collaborator used above.
     */
    interface NewRelicDependencies {
        val dispatchers: CoroutineDispatchers
        val featureFlags: FeatureFlagProvider
        val telemetry: Telemetry
        val config: PlatformConfig
        val networkConnectionFlow: NetworkConnectionFlowUseCase
        /**
         * scope hosts the long-lived network and flag collectors.
         */
        val scope: CoroutineScope
        val coroutineLauncher: CoroutineLauncher
        val deviceInfo: DeviceInfo
    }
}
