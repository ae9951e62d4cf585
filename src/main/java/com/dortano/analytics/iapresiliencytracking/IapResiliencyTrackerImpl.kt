/*
 * Measures how long a named in-app purchase step takes and reports it to analytics. trackEventName
 * stores a start marker keyed by the event name's key, and trackEvent later removes that marker
 * and records the difference as responseTime on the "CommerceEvents" channel. Both methods read
 * the clock on the calling thread, then change the shared map on a single-parallelism dispatcher.
 * A start for the key must already be stored, or the end is only logged.
 */
package com.dortano.analytics.iapresiliencytracking

import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import logging.Log2
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class IapResiliencyTrackerImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val userTracking: AnalyticsTracker,
    private val getBillingPartnerUseCase: GetPartnerIdUseCase,
) : IapResiliencyEventListener {
    // Start markers of measurements that have been started but not finished, keyed by event name
    private val pendingMeasurements = ConcurrentHashMap<String, Marker>()

    // Resolve the partner only when needed
    private val billingPartner by lazy { resolveBillingPartner() }

    // Serializes access to the pending measurements
    private val serialDispatcher = dispatcherProvider.main().limitedParallelism(1)

    override fun trackEvent(iapResiliencyEvent: IapResiliencyEvent) {
        val uniqueKey = iapResiliencyEvent.eventName.key
        // The end time is read before launching, so dispatch delay is not added to the measured
        // time.
        val endTimeMillis = currentTimeMillis()
        scope.launch(dispatcherProvider.main()) {
            withContext(serialDispatcher) {
                // remove lets each start marker be used once; a second end for the same key finds
                // nothing and is dropped.
                val startedEvent = pendingMeasurements.remove(uniqueKey)
                // Tracker has not started or has been cleared?
                if (startedEvent == null) {
                    Log2.d(tag = "IapResiliencyTracker", message = { "Tracker has not been started or has been cleared [$uniqueKey]" })
                    return@withContext
                }

                // Example: a start at 1000 and an end at 1350 give a responseTime of 350 ms.
                val responseTime = endTimeMillis - startedEvent.timeMillis
                // Instant.now follows the wall clock, which can be set backwards; a negative span
                // is logged, not recorded.
                if (responseTime < 0) {
                    Log2.d(tag = "IapResiliencyTracker", message = { "Inconsistent time between [$uniqueKey] start and end" })
                    return@withContext
                }

                // The map is keyed by eventName.key, but the recorded event name is
                // eventName.typeKey.
                userTracking.recordEvent(
                    eventType = PCOM_EVENT_CHANNEL,
                    eventName = iapResiliencyEvent.eventName.typeKey,
                    attributes = iapResiliencyEvent.buildEventAttributes(
                        elapsedTimeMillis = responseTime,
                    ),
                )
            }
        }
    }

    override fun trackEventName(iapResiliencyEventName: IapResiliencyEventName) {
        val startTimeMillis = currentTimeMillis()
        scope.launch(dispatcherProvider.main()) {
            withContext(serialDispatcher) {
                // put replaces any earlier marker with the same key, so a repeated start restarts
                // the measurement.
                pendingMeasurements.put(
                    iapResiliencyEventName.key,
                    Marker(
                        name = iapResiliencyEventName.key,
                        timeMillis = startTimeMillis,
                    ),
                )
            }
        }
    }

    private fun IapResiliencyEvent.buildEventAttributes(
        elapsedTimeMillis: Long,
    ): Map<String, Any> = toAttributes().toMutableMap().apply {
        put("responseTime", elapsedTimeMillis)
        put(
            "partner",
            billingPartner,
        )
    }

    private fun resolveBillingPartner(): String {
        return getBillingPartnerUseCase()
    }

    private fun currentTimeMillis(): Long {
        return Instant.now().toEpochMilli()
    }

    private data class Marker(
        val name: String,
        val timeMillis: Long,
    )

    companion object {
        /**
         * Passed as eventType for every recorded event.
         */
        private const val PCOM_EVENT_CHANNEL = "CommerceEvents"
    }
}
