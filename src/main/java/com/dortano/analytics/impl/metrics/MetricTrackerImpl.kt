/*
 * Measures how long each tracking marker runs and reports its start, its end or its backgrounding
 * as a "MobileTracking" event through the analytics tracker. Open markers are held in a map keyed
 * by the marker's class, so only one marker of each class can be open at a time. Each public call
 * checks the telemetry flag and reads the clock on the caller's thread before it queues its work
 * on the map. Stopping removes the entry, computes the elapsed time and merges the attributes.
 * clearAll reports every open entry as backgrounded and then empties the map.
 */
package com.dortano.analytics.impl.metrics

import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.coroutines.DispatcherProvider
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2 as Log
import tracking2.TrackingController
import tracking2.TrackingController.TrackingStatus
import tracking2.TrackingMarker

/**
 * Class provide basic functionality to start and stop measuring for a specified Tracking Markers
 * and passed attributes.
 *
 * Note that each start/stop operation is queued on a dispatcher limited to a single
 * coroutine at a time to keep chronological order of events.
 */
@Instrumented
internal class MetricTrackerImpl(
    private val scope: CoroutineScope,
    private val featureFlags: FeatureFlags,
    private val userTracking: AnalyticsTracker,
    dispatcherProvider: DispatcherProvider,
) : TrackingController {
    private val dispatcher = dispatcherProvider.main().limitedParallelism(1)

    /**
     * The key is the class, not the instance. Starting a second marker of the same class
     * overwrites the first marker's start, and any instance of that class can stop or discard it.
     */
    private val activeMarkers = ConcurrentHashMap<KClass<*>, Marker>()

    override fun startTracking(trackingMarker: TrackingMarker, overrideInitialTimestamp: Long?) {
        if (!isEnabled()) return

        // The clock is read before launching, so any wait in the dispatcher queue does not shift
        // the recorded start.
        val now = now()

        scope.launch(dispatcher) {
            // A non-null overrideInitialTimestamp replaces the current time as the start.
            activeMarkers[trackingMarker::class] = Marker(
                name = trackingMarker.name,
                timeMillis = overrideInitialTimestamp ?: now,
                attributes = trackingMarker.attributes,
            )

            val attributes = trackingMarker.attributes.withStatus("started")

            Log.debug(tag = "MetricTracker") { "Starting tracker: [$trackingMarker]" }

            userTracking.recordEvent("MobileTracking", trackingMarker.name, attributes)
        }
    }

    /**
     * Records the marker's own attributes directly on the caller's coroutine. It does not touch
     * the open markers and adds no status or timing.
     */
    override suspend fun awaitTrackingEnd(trackingMarker: TrackingMarker) {
        if (!isEnabled()) return

        userTracking.recordEvent("MobileTracking", trackingMarker.name, trackingMarker.attributes ?: emptyMap())
    }

    override fun stopTracking(trackingMarker: TrackingMarker, status: TrackingStatus) {
        if (!isEnabled()) return

        // The end time is taken before queuing for the same reason as in startTracking.
        val endTime = now()

        scope.launch(dispatcher) {
            val marker = activeMarkers.remove(trackingMarker::class)
            if (marker == null) {
                Log.warn(tag = "MetricTracker") { "Tracker has not been started or has been cleared [$trackingMarker]" }
                return@launch
            }
            val startTime = marker.timeMillis
            // Non-null stop attributes replace the start attributes entirely rather than merging
            // with them.
            val attributes = trackingMarker.attributes ?: marker.attributes
            val elapsedTime = endTime - startTime

            // A negative value occurs when the overridden start is later than the stop time. For
            // example, a start of 5000 and an end of 4000 give -1000, and no event is sent.
            if (elapsedTime < 0) {
                Log.warn(tag = "MetricTracker") { "Inconsistent time between [$trackingMarker] start and end" }
                return@launch
            }

            val finalAttributes = buildAttributes(
                elapsedTimeMillis = elapsedTime,
                startTimeMillis = startTime,
                attributes = attributes,
                status = status,
            )

            Log.debug(tag = "MetricTracker") { "Stopped tracker(${status.value}): [${trackingMarker.name}]. Attributes: $finalAttributes" }

            userTracking.recordEvent("MobileTracking", trackingMarker.name, finalAttributes)
        }
    }

    override fun clearAll() {
        if (!isEnabled()) return

        scope.launch(dispatcher) {
            activeMarkers.forEach {
                if (activeMarkers[it.key] != null) {
                    val marker = it.value
                    val attributes = marker.attributes.withStatus("backgrounded")

                    Log.debug(tag = "MetricTracker") { "Backgrounded tracker: [$marker]" }

                    userTracking.recordEvent("MobileTracking", marker.name, attributes)
                }
            }

            // Clearing happens only after every entry has been reported, so each open marker gets
            // one backgrounded event.
            activeMarkers.clear()

            Log.debug(tag = "MetricTracker") { "Cleared tracking queue" }
        }
    }

    override fun discardTracking(trackingMarker: TrackingMarker) {
        if (!isEnabled()) return

        scope.launch(dispatcher) {
            activeMarkers.remove(trackingMarker::class)

            Log.debug(tag = "MetricTracker") { "Removed [$trackingMarker] from tracking queue" }
        }
    }

    /**
     * The timing keys are written first, so caller attributes with the same keys overwrite them.
     * With attributes {"timeElapsed": 1} and an elapsed time of 250, the result holds 1. "status"
     * is written last, so it always wins.
     */
    private fun buildAttributes(
        elapsedTimeMillis: Long,
        startTimeMillis: Long,
        attributes: Map<String, Any>?,
        status: TrackingStatus,
    ): Map<String, Any> {
        val result = mutableMapOf<String, Any>()

        result["timeElapsed"] = elapsedTimeMillis
        result["startTimestamp"] = startTimeMillis

        attributes?.forEach {
            result[it.key] = it.value
        }

        result["status"] = status.value

        return result
    }

    /**
     * Builds a new mutable copy, so the stored marker's attributes are left unchanged. A null
     * receiver yields a map holding only "status".
     */
    private fun Map<String, Any>?.withStatus(status: String): Map<String, Any> {
        return (this ?: emptyMap<String, Any>()).toMutableMap().apply {
            put("status", status)
        }
    }

    private fun now(): Long = Instant.now().toEpochMilli()

    /**
     * The flag is read on every public call, so toggling it affects the next call.
     */
    private fun isEnabled(): Boolean = featureFlags.isEnabled(FeatureFlag.TelemetryReporting)

    @Instrumented
    private data class Marker(
        val name: String,
        val timeMillis: Long,
        val attributes: Map<String, Any>?,
    )

    companion object
}
