package com.fenrario.dortano.util.performance

import android.os.Process
import android.util.Log
import com.fenrario.dortano.util.CoroutineUtils
import com.fenrario.dortano.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.Collections

class PerformanceMeasure {

    companion object {
        const val MEASUREMENTS_ENABLED = false
        const val TAG = "PerformanceTimer"
    }

    /**
     * A list of all of the [Triple] objects containing the measurements.
     */
    private lateinit var perfEvents: MutableList<Triple<Long, Long, String>>

    /**
     * A map of lists with the thread identifier as a key (this is an Integer) and the thread name
     * and priority as the list entry.
     */
    private lateinit var threadStacks: MutableMap<Int, MutableList<String>>

    /**
     * The time resolution that we are expecting nanosecond times to be rendered at.
     */
    private val resolution: Double = 1E+6 // to millis

    /**
     * The number formatter used to format the nanosecond times.
     */
    private val format = DecimalFormat("#,##0.00")

    /**
     * The coroutine scope used to collect the measurement report.
     */
    private val scope: CoroutineScope = CoroutineUtils.createNewSafetyScope()

    /**
     * Whether or not the measurements are completed.
     */
    @Volatile
    private var measurementsCompleted: Boolean = false

    init {
        resetMeasurements()
    }

    /**
     * Reset the measurements, this is used a bit like an initialisation method because none of the
     * properties can be initialised to a default value. These initialisers can be used to reset the
     * event data.
     */
    private fun resetMeasurements() {
        threadStacks = Collections.synchronizedMap(mutableMapOf())
        perfEvents = Collections.synchronizedList(mutableListOf())
    }

    /**
     * Add a performance measurement event to the event map. These events are used to build up
     * a performance measurement report.
     */
    fun addMeasurementEvent(event: Triple<Long, Long, String>) {
        // Events added after completion are dropped, so a late caller cannot grow the list while
        // the report reads it.
        if (!measurementsCompleted) {
            perfEvents.add(event)
        }
    }

    /**
     * Get the call stack for the current thread, creating it on first use.
     */
    @Synchronized
    fun getMeasurementsThreadStack(): MutableList<String> {
        // Keyed by the kernel thread id, so each thread gets its own list; the first entry is its
        // name and priority, such as "main(5)".
        val threadId = Process.myTid()
        // A missing entry is built and stored under the object lock, so two calls on one thread
        // share one list.
        return threadStacks[threadId] ?: Collections.synchronizedList(mutableListOf<String>(
            "${Thread.currentThread().name}(${Thread.currentThread().priority})")
        ).apply {
            threadStacks[threadId] = this
        }
    }

    /**
     * Render a nanosecond precision time to a milliseconds string.
     */
    private fun renderNanoTime(nt: Long): String = format.format((nt / resolution))

    /**
     * Stop any ongoing measurements and report the collected events.
     */
    fun stopMeasurements() {
        // MEASUREMENTS_ENABLED is a compile-time false, so this branch and the report never run
        // until the constant is changed; the completed flag makes a second call do nothing.
        if (MEASUREMENTS_ENABLED && !measurementsCompleted) {
            measurementsCompleted = true
            reportMeasurements()
        }
    }

    /**
     * Report the measurements to the log.
     */
    private fun reportMeasurements() {
        scope.launch {
            // guard the whole report against unexpected event data
            try {
                // events with an end time are split into a start and a finish event
                val cleanedEvents = mutableListOf<Triple<Long, Long, String>>().apply {
                    perfEvents.forEach {
                        // Moves the last dotted segment to the front, so "a.b.Start" becomes
                        // "Start:a.b"; a name without dots stays as is, followed by a colon.
                        val cleanName = "${it.third.substringAfterLast(".")}:${it.third.substringBeforeLast(".")}"
                        // A non-zero second value is read as an end time, giving a start event
                        // plus a finish event that carries the duration.
                        if (it.second != 0L) {
                            add(Triple(it.first, 0L, "${cleanName}.start"))
                            add(Triple(it.second, it.second.toLong() - it.first.toLong(), "${cleanName}.finish"))
                        } else {
                            add(Triple(it.first, 0L, cleanName))
                        }
                    }
                }
                // Replacing the list drops the synchronized wrapper; adding events is already
                // stopped at this point.
                perfEvents = cleanedEvents

                val eventCount = perfEvents.size

                perfEvents.sortBy { it.first }

                // An empty list throws here, and the catch below logs the exception, so nothing is
                // printed.
                val firstEventTime = perfEvents[0].first.toLong()
                var lastEventTime = firstEventTime

                perfEvents.forEach {
                    // Times are nanoseconds; 2,500,000 ns renders as "t+2.50ms", padded to line up
                    // the columns.
                    val deltaEvent = "t+${renderNanoTime(it.first.toLong() - firstEventTime)}ms".padStart(13)
                    val deltaPrevious = "+${renderNanoTime(it.first.toLong() - lastEventTime)}ms".padStart(12)
                    var line = "$deltaEvent ($deltaPrevious): ${it.third}"
                    if (it.second != 0L) {
                        line += " (duration ${renderNanoTime(it.second.toLong())}ms)"
                    }
                    Log.println(Log.INFO, TAG, line)
                    lastEventTime = it.first.toLong()
                }

                resetMeasurements()

                // measure the cost of the timing calls themselves
                var startTime = System.nanoTime()
                // Times one pair of nanoTime calls per collected event, giving a rough cost of the
                // timing itself.
                for (i in 0 until eventCount) {
                    val nt = System.nanoTime()
                    val nd = System.nanoTime() - nt
                }
                val duration = System.nanoTime() - startTime
                Log.println(Log.INFO, TAG, "Performance measure overhead took ${renderNanoTime(duration)}ms for ${eventCount} iterations")

                // Run again so the report leaves empty storage behind.
                resetMeasurements()

            } catch (e: Exception) {
                Logger.error(TAG, "Exception in PerformanceMeasure", e)
            }
        }
    }

}
