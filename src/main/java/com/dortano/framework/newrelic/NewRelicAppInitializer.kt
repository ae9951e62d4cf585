/*
 * Configures the New Relic agent's features at app startup from the telemetry feature flag, then
 * registers deferred work that sets tracking attributes once the handler is ready. initialize
 * chooses the feature set, hands four blocks to whenReady (configuration wait, platform
 * attributes, network attributes, sampling) and then calls start on the handler. The network and
 * sampling blocks launch long-lived collectors in the injected scope on the IO dispatcher. Each
 * dependency is a Provider and is fetched with get() where it is used.
 */
package com.dortano.framework.newrelic

import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import com.dortano.configuration.usecase.IsConfigurationLoaded
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.GetNetworkConnectionUnconditionalUseCase
import javax.inject.Provider
import tracking.Tracker
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import info.BuildInfo
import info.DeviceInfo
import initializer.AppInitializer
import featureflags.FeatureFlagKey
import featureflags.FeatureFlags
import network.NetworkConnection
import network.isConnected

class NewRelicAppInitializer(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: Provider<FeatureFlags>,
    private val newRelicHandler: Provider<NewRelicHandler>,
    private val getNetworkConnectionUnconditionalUseCase: Provider<GetNetworkConnectionUnconditionalUseCase>,
    private val userTracking: Provider<Tracker>,
    private val buildInfo: Provider<BuildInfo>,
    private val deviceInfo: Provider<DeviceInfo>,
    private val isConfigurationLoaded: Provider<IsConfigurationLoaded>
) : AppInitializer {

    override fun initialize() {
        // The same flag later drives the sampling attribute, so both places must agree on its
        // meaning.
        if (featureFlags.get().isEnabled(FeatureFlagKey.NewRelicTelemetryReporting)) {
            // Turns off app start metrics and distributed tracing, turns on background reporting.
            NewRelic.disableFeature(FeatureFlag.AppStartMetrics)
            NewRelic.disableFeature(FeatureFlag.DistributedTracing)
            NewRelic.enableFeature(FeatureFlag.BackgroundReporting)
        } else {
            // Disables every feature except crash reporting.
            val features = FeatureFlag.entries.filter { featureFlag -> featureFlag != FeatureFlag.CrashReporting }
            // CrashReporting is only left out of the disable pass; it is not explicitly enabled
            // here.
            features.forEach { NewRelic.disableFeature(it) }
        }
        // These calls only hand blocks to whenReady and run before start().
        setConfigurationRequirements()
        setPlatformAttributes()
        setNetworkConnectedAttribute()
        setSamplingAttribute()
        newRelicHandler.get().start()
    }

    /**
     * Fields that do not apply to the connection state become "N/A"; for example, a Disconnected
     * value yields speed "N/A", type "N/A" and its cause description.
     */
    private fun NetworkConnection.toNetworkInfo(): NetworkInfo {
        return NetworkInfo(
            isConnected = isConnected(),
            speed = if (this is NetworkConnection.Connected) networkSpeed().name
            else "N/A",
            type = if (this is NetworkConnection.Connected) networkType().name
            else "N/A",
            disconnectCause = if (this is NetworkConnection.Disconnected) disconnectCause().description
            else "N/A"
        )
    }

    private fun setConfigurationRequirements() {
        // The block awaits configuration loading through IsConfigurationLoaded.
        newRelicHandler.get().whenReady {
            isConfigurationLoaded.get().awaitUntilConfigurationLoaded()
        }
    }

    private suspend fun awaitNetworkConnection(networkConnection: NetworkConnection) {
        // Each setAttribute starts only inside the previous one's completion callback, and
        // trackEvent runs last with the same values, so the coroutine resumes only after the whole
        // chain reports completion. The event map holds isConnected as a Boolean, while the
        // attribute holds its string form.
        suspendCancellableCoroutine<Unit> { continuation ->
            val network = networkConnection.toNetworkInfo()
            val tracker = userTracking.get()
            tracker
                .setAttribute("isNetworkConnected", network.isConnected.toString()) {
                    tracker.setAttribute("networkSpeed", network.speed) {
                        tracker.setAttribute("networkType", network.type) {
                            tracker
                                .setAttribute("networkDisconnectCause", network.disconnectCause) {
                                    tracker.trackEvent(
                                        trackerId = "MobileTracking",
                                        eventName = "networkConnection",
                                        attributes = mapOf(
                                            "isNetworkConnected" to network.isConnected,
                                            "networkSpeed" to network.speed,
                                            "networkType" to network.type,
                                            "networkDisconnectCause" to network.disconnectCause,
                                        ),
                                    ) {
                                        // If the coroutine was cancelled while the chain ran, it
                                        // is not resumed.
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

    private fun setNetworkConnectedAttribute() {
        newRelicHandler.get().whenReady {
            scope.launch(dispatcherProvider.io()) {
                // collect handles emissions one at a time, so a new connection state waits until
                // the previous networkConnection event has been tracked.
                getNetworkConnectionUnconditionalUseCase.get().invoke().collect { networkConnection ->
                    awaitNetworkConnection(networkConnection)
                }
            }
        }
    }

    private fun setPlatformAttributes() {
        newRelicHandler.get().whenReady {
            // Unlike the network attributes, these calls pass no completion callback and are not
            // awaited.
            userTracking.get().apply {
                setAttribute("deviceGroup", deviceInfo.get().type.name)
                setAttribute("ott-device", deviceInfo.get().device.value)
                setAttribute("ott-platform", buildInfo.get().platform)
            }
        }
    }

    private fun setSamplingAttribute() {
        newRelicHandler.get().whenReady {
            scope.launch(dispatcherProvider.io()) {
                // The attribute is the inverse of the flag: when reporting is enabled, sampling is
                // "false".
                featureFlags.get().observe(FeatureFlagKey.NewRelicTelemetryReporting).collect {
                    userTracking.get().setAttribute("sampling", (!it).toString())
                }
            }
            // Sets the current value right away, without waiting for the launched collector to
            // deliver its first value.
            val isEnabled = featureFlags.get().isEnabled(FeatureFlagKey.NewRelicTelemetryReporting)
            userTracking.get().setAttribute("sampling", (!isEnabled).toString())
        }
    }

    /**
     * Holds the string forms of a connection that are used for both the attributes and the event.
     */
    private class NetworkInfo(
        val isConnected: Boolean,
        val speed: String,
        val type: String,
        val disconnectCause: String
    )
}
