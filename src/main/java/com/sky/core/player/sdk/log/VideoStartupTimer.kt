package com.sky.core.player.sdk.log

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.sessionController.StartupStage
import java.util.Queue
import playback2.PlayerEvent

/**
 * getPendingEvents defaults to an empty list, so implementations that never buffer need not override
 * it.
 */
@Instrumented
interface VideoStartupTimer {
    fun registerForStartupMilestones(callback: (PlayerEvent) -> Unit)
    fun flush(callback: () -> Unit)
    fun getPendingEvents(): List<VideoStartupTimeDataItem> = emptyList()
    fun setPrefetchEvents(events: Queue<StartupStage>)
    fun log(event: LogEvent)

    // The same under the names some callers use.
    fun subscribeStartup(callback: (PlayerEvent) -> Unit) = registerForStartupMilestones(callback)
    fun addEvents(events: Queue<StartupStage>) = setPrefetchEvents(events)

    fun recordEvent(event: LogEvent) = log(event)

    fun subscribeReady(callback: (()-> Unit)) = flush(callback)
}
