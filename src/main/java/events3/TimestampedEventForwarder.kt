package events3

import com.galratec.eventhub.EventHub
import com.dortano.core.time.ClockSource
import events2.AppEvent
import events2.AppEventListener
import events2.StartState
import java.time.Clock
import java.time.Instant
import metrics.appstart.AppStart

/**
 * Listens for [AppEvent]s and tags them with a system clock timestamp before forwarding them on.
 *
 * The goal is to report the system clock time at which the event started
 * ([AppEvent.startElapsedRealtime]). It is calculated using
 *
 * ```
 * System Clock Now - device time between now and the event start
 * ```
 */
class TimestampedEventForwarder(
    private val eventHub: EventHub,
    private val clock: Clock,
    private val deviceClock: ClockSource,
) : AppEventListener {

    private fun StartState.toAnalyticsType(): AppStart.StartType = when (this) {
        StartState.Cold -> AppStart.StartType.Cold
        StartState.Warm -> AppStart.StartType.Warm
        StartState.Hot -> AppStart.StartType.Hot
    }

    override fun onEvent(event: AppEvent) {
        // Only AppLaunch events are forwarded; all others are ignored.
        when (event) {
            is AppEvent.AppLaunch -> {
                val nowDeviceTime = deviceClock.elapsedRealtime()
                // Elapsed device time since launch start, independent of wall-clock changes. For
                // example, now 10,500 ms and start 10,200 ms give a delay of 300 ms.
                val delay = nowDeviceTime - event.startElapsedRealtime
                // The wall-clock start is now minus that delay: 12:00:00.300 minus 300 ms gives
                // 12:00:00.000. Sub-millisecond parts of the delay are dropped.
                val timestamp = Instant.now(clock).minusMillis(delay.inWholeMilliseconds)

                val metricEvent = AppStart(
                    startType = event.preLaunchState.state.toAnalyticsType(),
                    duration = event.duration,
                    slowLaunch = event.isSlowLaunch(),
                )

                // Published at the computed start time rather than now, together with the start
                // uptime.
                eventHub.publishAt(metricEvent, timestamp, event.startUptime)
            }
        }
    }
}
