/*
 * Collects startup log events under a mutex, measures each span as its closing event arrives, and
 * on flush builds a text summary of total video startup time. log() queues each event, computes
 * the time since the latest opening event of the same class, records positive results as
 * milestones and forwards every result to the milestone tracker. setPrefetchEvents() marks event
 * classes whose first span per typeName is zeroed when flush() runs. flush() then subtracts
 * monitoring time from the session span, appends a percentage line for each span, adds two summary
 * milestones and clears both queues before calling back.
 */
package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.sessionController.StartupStage
import com.sky.core.player.sdk.util.DateUtil
import com.sky.core.player.sdk.util.getMainExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.getLogTag
import logging.logDebug
import logging.logError2
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import playback2.PlayerEvent
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToLong
import kotlin.reflect.KClass

internal class VideoStartupTimerImpl(kodein: DI) : VideoStartupTimer {

    private val tag: String = "CVSDKLogger".getLogTag()

    /**
     * Adding a SupervisorJob means a failing child launch does not cancel the other launches on
     * this scope.
     */
    private val scope = with(kodein.direct) {
        instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") + SupervisorJob()
    }

    /**
     * The mutex guards the two LinkedList queues, which are not thread-safe. milestones is a
     * CopyOnWriteArrayList because getPendingEvents() reads it without taking the lock.
     */
    private val mutex = Mutex()
    private var milestones: MutableList<Pair<String, Long>> = CopyOnWriteArrayList()
    private val events: Queue<LogEvent> = LinkedList()
    private val pendingEventClasses: Queue<Class<out LogEvent>> = LinkedList()
    private val startupMilestoneProvider: MilestoneTracker by kodein.instance()
    private val dateUtil: DateUtil by kodein.instance()
    private var statsText: String? = null

    /**
     * Each call starts its own collector, which runs until the scope is cancelled.
     */
    override fun registerForStartupMilestones(callback: (PlayerEvent) -> Unit) {
        scope.launch {
            startupMilestoneProvider.milestones.collect {
                callback(it)
            }
        }
    }

    override fun flush(callback: () -> Unit) {
        // UNDISPATCHED runs the block on the caller's thread up to its first suspension. If the
        // lock is free, the work is therefore done before flush() returns. The callback runs
        // inside the lock even when no events were queued.
        scope.launch(getMainExceptionHandler(), CoroutineStart.UNDISPATCHED) {
            mutex.withLock {
                // Runs once the lock is taken. For classes set by setPrefetchEvents, the first closing
                // event per typeName gets its start time, so that span counts as zero.
                applyDurations()
                if (events.isNotEmpty()) {
                    val sessionSpan = spanFor(LogEvent.SessionEvent::class.java)
                    val monitoringTime = totalDurationFor(LogEvent.MonitoringEvent::class.java)
                    // spanFor() measures from the first to the last queued event of any class. For
                    // example, a queue from 1000 to 4000 with 500 of monitoring gives a total of
                    // 2500.
                    val total: Long = sessionSpan - monitoringTime
                    val statsSB = StringBuilder("Stats :\nTotal VST : ${total.formatDuration()}\n")
                    val activityEvents = events.filter {
                        it !is LogEvent.SessionEvent && it !is LogEvent.MonitoringEvent
                    }
                    // Each class is summed once, with its total truncated to Int. The result is
                    // the denominator for the percentages in appendStats().
                    val durationTime = activityEvents
                        .distinctBy { it.javaClass }
                        .sumOf { totalDurationFor(it.javaClass).toInt() }

                    statsSB.appendStats(durationTime)
                    statsSB.append("Not monitoring : ${monitoringTime.formatDuration()}")
                    statsText = statsSB.toString().also {
                        logDebug(tag) { it }
                    }
                    // flush() does not clear milestones, so later getPendingEvents() calls still
                    // return these entries.
                    milestones.add("Not monitoring" to monitoringTime)
                    milestones.add("Total VST" to total)
                    events.clear()
                    pendingEventClasses.clear()
                }
                callback()
            }
        }
    }

    /**
     * Returns a copy, so later additions do not affect the returned list.
     */
    override fun getPendingEvents() = milestones.toList().map { (tag, time) -> VideoStartupTimeDataItem(tag, time) }

    override fun setPrefetchEvents(events: Queue<StartupStage>) {
        scope.launch(getMainExceptionHandler(), start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock {
                // Stages with no mapped class are dropped. The classes build up until flush()
                // clears them.
                pendingEventClasses += events.mapNotNull { it.toEventClass() }
            }
        }
    }

    override fun log(event: LogEvent) {
        scope.launch(getMainExceptionHandler(), start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock {
                // The event is queued first, so inside elapsedSinceMarker() events.last() is this
                // event.
                events.offer(event)
                try {
                    val total = elapsedSinceMarker(event::class)
                    logEventDetails(event, total)
                    // A zero means this was not a closing event or no opening event was found. It
                    // is not kept as a milestone but is still emitted below.
                    if (total > 0) {
                        milestones.add(event.typeName to total)
                    }
                    startupMilestoneProvider.emitMilestone(event, total)
                } catch (e: Exception) {
                    logError2(tag, throwable = e) { "Exception while logging" }
                }
            }
        }
    }

    /**
     * This only applies when the newest queued event closes a span. It subtracts the time of the
     * latest opening event of the same class, so an opening at 200 and a closing at 750 give 550.
     */
    private fun elapsedSinceMarker(eventClass: KClass<out LogEvent>): Long {
        return events.filter { it::class == eventClass }.takeIf { events.last().isLastEventType() }?.let { flow ->
            flow.lastOrNull { it.isFirstEventType() }?.let { firstFlow ->
                events.last().elapsedRealtime - firstFlow.elapsedRealtime
            } ?: 0
        } ?: 0
    }

    private fun logEventDetails(event: LogEvent, deltaGroup: Long) {
        val time = event.elapsedRealtime
        // The event queued just before this call guarantees a match. elapsed is measured from the
        // earliest queued event of the same class.
        events.first { it.javaClass == event.javaClass }.let { earliest ->
            val elapsed = time - earliest.elapsedRealtime
            val formattedTime = dateUtil.formatTimeOfDay(event.timestamp)
            logDebug(tag) {
                """${event.typeName} ${event.eventName} at $formattedTime,
                            Group Total : ${deltaGroup.formatDuration()} ; 
                            Total : ${elapsed.formatDuration()}
                        """.trimIndent()
            }
        }
    }

    /**
     * This overwrites the time of the first closing event in each group with the group's opening
     * time. That span then counts as zero in totalDurationFor() and appendStats().
     */
    private fun applyDurations() {
        pendingEventClasses.forEach { eventType ->
            events.filter { it.javaClass == eventType }.groupBy { it.typeName }.forEach { (_, logs) ->
                val start = logs.firstOrNull { it.isFirstEventType() }
                start?.let {
                    val startTime = start.elapsedRealtime
                    logs.firstOrNull { it.isLastEventType() }?.elapsedRealtime = startTime
                }
            }
        }
    }

    /**
     * Stages not listed here have no matching event class.
     */
    private fun StartupStage.toEventClass(): Class<out LogEvent>? {
        return when (this) {
            StartupStage.AddonManagerInitStart -> LogEvent.AddonEvent::class.java
            StartupStage.MakingPlayoutRequest -> LogEvent.OvpEvent::class.java
            StartupStage.ActivatingDrm -> LogEvent.DrmEvent::class.java
            StartupStage.FetchingAdsStart -> LogEvent.AdsLoadingStartEvent::class.java
            StartupStage.FetchingAdsVamStart -> LogEvent.VacEvent::class.java
            StartupStage.InitializingAdSession -> LogEvent.AdsSessionEvent::class.java
            else -> null
        }
    }

    /**
     * The events are walked in order: an opening event sets startTime and a closing event adds the
     * time since it. For example, opening 100, closing 300, opening 400, closing 450 gives 250.
     */
    private fun totalDurationFor(eventClass: Class<out LogEvent>): Long {
        return eventsOfType(eventClass).nonEmptyDistinct()?.let { logs ->
            var total = 0L
            var startTime = 0L
            logs.forEach { log ->
                when {
                    log.isFirstEventType() -> startTime = log.elapsedRealtime
                    log.isLastEventType() -> total += log.elapsedRealtime - startTime
                }
            }
            total
        } ?: 0L
    }

    /**
     * The class only has to be present with differing first and last entries. The value returned
     * is the span of the whole queue.
     */
    private fun spanFor(eventClass: Class<out LogEvent>): Long {
        return eventsOfType(eventClass).nonEmptyDistinct()?.let { _ ->
            events.last().elapsedRealtime - events.first().elapsedRealtime
        } ?: 0L
    }

    private fun eventsOfType(eventClass: Class<out LogEvent>): List<LogEvent> {
        return events.filter { it.javaClass == eventClass }
    }

    /**
     * Each opening event is paired with the next closing event of its class. The line shows that
     * span and its share of the total, so 300 of 1200 prints 25%.
     */
    private fun StringBuilder.appendStats(accumulatedTotal: Int) {
        val logs = events.filter {
            it !is LogEvent.SessionEvent && it !is LogEvent.MonitoringEvent
        }
        logs.forEachIndexed { index, event ->
            when {
                event.isFirstEventType() -> {
                    logs.findNextSameClass(index, event)?.let {
                        val eventDuration = it.elapsedRealtime - event.elapsedRealtime
                        val percent = percentOf(eventDuration, accumulatedTotal)
                        append("${event.typeName} : ${eventDuration.formatDuration()} - $percent%\n")
                    }
                }
            }
        }
    }

    private fun List<LogEvent>.findNextSameClass(
        startIndex: Int,
        startEvent: LogEvent,
    ): LogEvent? {
        // The search skips everything up to and including the opening event, so only later entries
        // can close it.
        return drop(startIndex + 1).firstOrNull { it.javaClass == startEvent.javaClass && it.isLastEventType() }
    }

    private fun percentOf(delta: Long, accumulatedTotal: Int): Long {
        // A zero total would divide by zero, so 0 is returned instead. The NaN check below covers
        // any other undefined result.
        if (accumulatedTotal == 0) return 0
        val percentage = (delta.toDouble() / accumulatedTotal) * 100
        return if (percentage.isNaN()) {
            0
        } else {
            percentage.roundToLong()
        }
    }

    /**
     * Formatting is handed to DateUtil.formatDateTime for both the stats text and the debug log
     * lines.
     */
    private fun Long.formatDuration(): String = dateUtil.formatDateTime(this)

    private companion object {
        // Yields the list only when it is non-empty and its first and last entries differ.
        private fun List<LogEvent>.nonEmptyDistinct(): List<LogEvent>? {
            return takeIf { it.isNotEmpty() && it.lastOrNull() != it.firstOrNull() }
        }
    }
}
