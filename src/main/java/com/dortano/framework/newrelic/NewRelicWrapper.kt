/*
 * Wraps the NewRelic agent so that starting it and every recording call go through a
 * FrameworkUserTrackingQueue instead of calling NewRelic directly. start hands startNewRelic to
 * the queue. startNewRelic sets agent features from the TelemetryReporting flag, starts the agent
 * with the tag as application token, then sets the event buffer time, header tracking and user-id
 * tracking. The public methods log at once and pass a lambda to the queue through addAction,
 * addAttribute or addRequirement.
 */
package com.dortano.framework.newrelic

import android.content.Context
import com.galratec.analytics.usertracking.queue.FrameworkUserTrackingQueue
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.ObservePublicProfileUseCase
import configs.ConfigsProvider
import featureflags.Feature
import featureflags.FeatureFlags
import inject.Provider
import kotlin.collections.v0_2
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import logging.Log2 as Log

class NewRelicWrapper(
    private val context: Context,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val newRelicInfo: TagProvider,
    private val trackingQueue: FrameworkUserTrackingQueue,
    private val configs: Provider<ConfigsProvider>,
    private val featureFlags: Provider<FeatureFlags>,
    private val observeCachedPublicProfile: Provider<ObservePublicProfileUseCase>
) {
    /**
     * Adds the whole seconds and nanoseconds, then truncates to whole seconds. For example, 30 s
     * plus 900,000,000 ns is 30.9 s, which gives 30.
     */
    private fun configureEventBufferTime() {
        val eventBufferTime = configs.get().get().eventBufferTime
        NewRelic.setMaxEventBufferTime(
            (
                eventBufferTime.seconds.toDuration(DurationUnit.SECONDS) +
                    eventBufferTime.nano.toDuration(DurationUnit.NANOSECONDS)
                ).inWholeSeconds.toInt()
        )
    }

    private fun startUserIdTracking() {
        // The flow maps each profile to its NewRelic profileId, null when either part is null, and
        // skips repeats. Eager sharing with replay 1 keeps one upstream subscription for both the
        // blocking read and the collector.
        val userIdFlow = observeCachedPublicProfile
            .get()
            .invoke()
            .map { it?.newRelic?.profileId }
            .distinctUntilChanged()
            .shareIn(scope, SharingStarted.Eagerly, replay = 1)

        // Blocks the calling thread until the first id arrives, so a user id is set before
        // startNewRelic returns.
        setUserId(runBlocking { userIdFlow.first() })

        scope.launch(dispatcherProvider.main()) {
            // Because of replay, the collector first re-applies the latest value, which can be the
            // one just set, then each later distinct id.
            userIdFlow
                .collect { setUserId(it) }
        }
    }

    /**
     * A null id goes to NewRelic unchanged, but the nRelicId attribute gets an empty string,
     * queued through setAttribute.
     */
    private fun setUserId(userId: String?) {
        Log.debug(tag = "NewRelic") { "Setting NewRelic userId: ${userId.orEmpty().ifEmpty { "<empty>" }}" }
        NewRelic.setUserId(userId)
        setAttribute("nRelicId", userId.orEmpty())
    }

    private fun startNewRelic() {
        // Features are chosen here, before the agent starts. Buffer time, headers and user id are
        // set only after start(context).
        if (featureFlags.get().isEnabled(Feature.TelemetryReporting)) {
            NewRelic.disableFeature(FeatureFlag.AppStartMetrics)
            NewRelic.disableFeature(FeatureFlag.DistributedTracing)
            NewRelic.enableFeature(FeatureFlag.BackgroundReporting)
        } else {
            // Disable every feature except crash reporting
            FeatureFlag.entries.filter { it != FeatureFlag.CrashReporting }.forEach { NewRelic.disableFeature(it) }
        }

        NewRelic
            .withApplicationToken(newRelicInfo.tag)
            .start(context)

        configureEventBufferTime()
        addHttpHeaderTracking()
        startUserIdTracking()
    }

    private fun addHttpHeaderTracking() {
        // Asks the agent to track the traceparent request header.
        NewRelic.addHTTPHeadersTrackingFor(listOf("traceparent"))
    }

    fun start() {
        Log.debug(tag = "NewRelic") { "Starting NewRelic" }
        trackingQueue.start(::startNewRelic)
    }

    /**
     * The log line runs now, but the NewRelic call runs only when the queue runs the action. The
     * attributes pass through v0_2.F first.
     */
    fun recordHandledException(throwable: Throwable, attributes: Map<String, Any>) {
        Log.debug(tag = "NewRelic") { "Recording handled exception: $throwable, attributes: $attributes" }
        trackingQueue.addAction { NewRelic.recordHandledException(throwable, v0_2.F(attributes)) }
    }

    fun removeAttribute(name: String) {
        Log.debug(tag = "NewRelic") { "Removing attribute: $name" }
        // Attribute changes use addAttribute rather than addAction.
        trackingQueue.addAttribute { NewRelic.removeAttribute(name) }
    }

    fun setAttribute(name: String, value: String) {
        Log.debug(tag = "NewRelic") { "Setting attribute: $name=${value.ifEmpty { "<empty>" }}" }
        trackingQueue.addAttribute { NewRelic.setAttribute(name, value) }
    }

    fun addRequirement(requirement: suspend () -> Unit) {
        Log.debug(tag = "NewRelic") { "Adding requirement" }
        // The suspending requirement is passed to the queue as is.
        trackingQueue.addRequirement(requirement)
    }

    fun recordBreadcrumb(breadcrumb: String) {
        Log.debug(tag = "NewRelic") { "Recording breadcrumb: $breadcrumb" }
        trackingQueue.addAction { NewRelic.recordBreadcrumb(breadcrumb) }
    }

    fun recordCustomEvent(eventType: String, eventName: String, eventAttributes: Map<String, Any>) {
        Log.debug(tag = "NewRelic") {
            "Recording custom event: $eventType ($eventName), attributes: $eventAttributes"
        }
        trackingQueue.addAction { NewRelic.recordCustomEvent(eventType, eventName, v0_2.F(eventAttributes)) }
    }

    /**
     * Same as the overload above, but with no event name.
     */
    fun recordCustomEvent(eventType: String, eventAttributes: Map<String, Any>) {
        Log.debug(tag = "NewRelic") { "Recording custom event: $eventType, attributes: $eventAttributes" }
        trackingQueue.addAction { NewRelic.recordCustomEvent(eventType, v0_2.F(eventAttributes)) }
    }
}
