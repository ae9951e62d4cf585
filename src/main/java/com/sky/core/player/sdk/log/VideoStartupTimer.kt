package com.sky.core.player.sdk.log

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.sessionController.StartupStage
import java.util.Queue
import playback2.PlayerEvent

/**
 * pendingEvents defaults to an empty list, so implementations that never buffer need not override
 * it.
 */
@Instrumented
interface VideoStartupTimer {
    fun subscribeStartup(callback: (PlayerEvent) -> Unit)
    fun addEvents(events: Queue<StartupStage>)
    val pendingEvents: List<VideoStartupTimeDataItem>
        get() = emptyList()

    fun recordEvent(event: LogEvent)

    fun subscribeReady(callback: (()-> Unit))
}
