package com.sky.core.player.sdk.addon.eventBoundary

import com.newrelic.agent.android.instrumentation.Instrumented
import app.player3.EventData
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.math.abs

@Instrumented
class EventBoundaryDetectorImpl(
    kodein: DI,
    eventBoundaryTTMLParser: EventBoundaryTTMLParser,
    eventBoundaryParser: EventBoundaryParser,
    private var enableEventBoundaryEnforcement: Boolean,
    private var eventBoundaryMaxRepeatPeriod: Long
) : EventBoundaryDetector {
    private val ttmlParser: EventBoundaryTTMLParser = eventBoundaryTTMLParser
    private val eventParser: EventBoundaryParser = eventBoundaryParser
    private var active = true
    private val job: Job by kodein.instance()
    /**
     * Adding the injected job makes every launched callback its child, so clearJob can cancel
     * queued dispatches and leave the scope usable.
     */
    private val coroutineScope: CoroutineScope =
        kodein.direct.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE") + job

    private var lastEventData: EventData? = null
    private var eventBoundaryCallback: EventBoundaryDetector.AdBreakListener? = null
    private var firstPlayerTime: Long? = null
    private var containsMandatoryPinEvents: Boolean = false

    private var pendingEventTime: Long = NO_PENDING_CALLBACK
    /**
     * Zero doubles as no position. The first update above 2000 ms therefore counts as drift and
     * resets state.
     */
    private var lastCurrentTime: Long = NO_POSITION_RECORDED

    private fun shouldCheckRepeat(): Boolean =
        active && enableEventBoundaryEnforcement && containsMandatoryPinEvents

    private fun isDifferentEvent(eventData: EventData): Boolean {
        return lastEventData?.let {
                // Same id and duration means the same event. With no previous event this is false,
                // but dispatchEvent handles that case first.
                eventData.presentId != it.presentId || eventData.programmeDuration != it.programmeDuration
        } ?: false
    }

    private fun isPositionDrifted(currentPositionInMillis: Long, referencePlayerPositionInMillis : Long): Boolean {
        // Both directions count. From 10000, an update of 12500 or 7900 drifts, while 11900 does
        // not.
        return abs(referencePlayerPositionInMillis - currentPositionInMillis) > MEANINGFUL_TIME_DCREMENT_THRESHOLD_IN_MILLIS
    }

    private fun isRepeatDue(currentTimeInMilliseconds: Long): Boolean {
        return when {
            // A pending event time takes precedence. For an event marked at 30000 with a 7000
            // period, a repeat is due past 37000, and again on every update until drift, resume or
            // stop resets state.
            pendingEventTime != NO_PENDING_CALLBACK -> {
                currentTimeInMilliseconds - pendingEventTime > eventBoundaryMaxRepeatPeriod
            }
            firstPlayerTime != null -> {
                currentTimeInMilliseconds - firstPlayerTime!! > eventBoundaryMaxRepeatPeriod
            }
            else -> false
        }
    }

    private fun dispatchEvent(eventData: EventData) {
        // The first event is always sent. Later ones are sent only when they differ, so repeated
        // tags for one programme notify once.
        if (lastEventData == null) {
            lastEventData = eventData
            eventBoundaryCallback?.onEventDataReceived(eventData, containsMandatoryPinEvents)
        } else if (isDifferentEvent(eventData)) {
            // reset the last event previous event so we don't retain an increasingly long chain in memory
            // as the programme is played
            lastEventData?.previousEvent = null
            // This keeps the chain one link deep.
            eventData.previousEvent = lastEventData
            lastEventData = eventData
            eventBoundaryCallback?.onEventDataReceived(eventData, containsMandatoryPinEvents)
        }
    }

    private fun parseMetaData(timedTextMetaData: String, shouldHandlePlainTags: Boolean): List<EventData>? {
        return when {
            ttmlParser.canParse(timedTextMetaData) -> {
                ttmlParser.parse(timedTextMetaData)
            }

            // Non-TTML text is parsed only when plain tags are enabled; otherwise null is returned
            // and the metadata is ignored.
            shouldHandlePlainTags -> {
                // when we are not dealing with a TTML doc, fall back to parsing a single event
                val eventData = eventParser.parse(timedTextMetaData)
                eventData?.let {
                    listOf(it)
                } ?: listOf()
            }

            else -> {
                null
            }
        }
    }

    override fun pause() {
        active = false
    }

    override fun resume() {
        active = true
        resetState()
    }

    override fun onTimeUpdate(currentTimeInMilliseconds: Long) {
        // Drift is checked first, so an update that drifts never also fires a repeat.
        if (isPositionDrifted(currentTimeInMilliseconds, lastCurrentTime)) {
            // Because the player position has an non-continuous change, clear the job
            // if one is pending
            clearJob()
            resetState()
        } else if (shouldCheckRepeat() && isRepeatDue(currentTimeInMilliseconds)) {
            eventBoundaryCallback?.onRepeatDue()
        }
        // After a reset, the next position becomes the baseline for the repeat period.
        if (firstPlayerTime == null) {
            // set from the first player position received
            // after a reset in a player session
            firstPlayerTime = currentTimeInMilliseconds
        }
        lastCurrentTime = currentTimeInMilliseconds
    }

    override fun onTimedMetaData(timedTextMetaData: String, shouldHandlePlainTags: Boolean) {
        val eventData = parseMetaData(
            timedTextMetaData,
            shouldHandlePlainTags
        )

        if (!eventData.isNullOrEmpty()) {
            // we have an event. Mark the time we received it
            markEventTime()
            eventData.forEach {
                // Each event waits for its own begin time independently, and clearJob can cancel
                // it.
                coroutineScope.launch {
                    queueCallback(it)
                }
            }
        }
    }

    private suspend fun queueCallback(eventData: EventData) {
        val calculatedDelay = ttmlParser.parseTime(eventData.beginTime)
        // wait until the event is due before dispatching it
        delay(calculatedDelay)
        dispatchEvent(eventData)
    }

    private fun resetState() {
        firstPlayerTime = null
        pendingEventTime = NO_PENDING_CALLBACK
    }

    override fun setCallback(callback: EventBoundaryDetector.AdBreakListener?, containsMandatoryPinEvents: Boolean) {
        eventBoundaryCallback = callback
        this.containsMandatoryPinEvents = containsMandatoryPinEvents
    }

    override fun stop() {
        lastEventData = null
        // This cancels queued dispatches so no event arrives after stop.
        clearJob()
        resetState()
        // reset position when stopping
        lastCurrentTime = 0L
    }

    private fun markEventTime() {
        pendingEventTime = lastCurrentTime
    }

    private fun clearJob() {
        // cancel pending callbacks but keep the scope usable for later events
        job.cancelChildren()
    }

    companion object {
        private const val NO_PENDING_CALLBACK: Long = -1
        // if we have recorded more than 2 seconds in difference
        // between the incoming and previous player positions,
        // then we have assumed a skip has occurred
        private const val MEANINGFUL_TIME_DCREMENT_THRESHOLD_IN_MILLIS = 2000L
        private const val NO_POSITION_RECORDED = 0L
    }
}
