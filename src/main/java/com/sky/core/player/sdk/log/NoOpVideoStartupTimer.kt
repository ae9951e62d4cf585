/*
 * Startup timer that ignores every log, prefetch and milestone call; flush still runs its callback
 * at once, so callers waiting on it continue.
 */
package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.sessionController.StartupStage
import java.util.Queue
import playback2.PlayerEvent

internal class NoOpVideoStartupTimer : VideoStartupTimer {
    override fun log(event: LogEvent) {}
    override fun setPrefetchEvents(events: Queue<StartupStage>) {}
    override fun registerForStartupMilestones(callback: (PlayerEvent) -> Unit) {}
    override fun flush(callback: () -> Unit) {
        callback()
    }
}
