package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.sessionController.PrecursorSessionState
import java.util.Queue

internal class NoOpVideoStartupTimer : VideoStartupTimer {
    override fun log(event: Event) {}
    override fun setPrefetchEvents(events: Queue<PrecursorSessionState>) {}
    /**
     * The callback must still run so callers waiting on flush are not left hanging.
     */
    override fun flush(callback: () -> Unit) {
        callback()
    }
}
