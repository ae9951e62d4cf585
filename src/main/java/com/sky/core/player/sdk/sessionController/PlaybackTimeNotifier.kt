package com.sky.core.player.sdk.sessionController

// Yields null when no session event listener is attached.
internal class PlaybackTimeNotifier(private val controller: SessionControllerImpl, private val time: Long) : () -> Unit? {
    /**
     * The listener is read at invocation time, not when the notifier is built.
     */
    override fun invoke(): Unit? {
        return notifyTimeChanged()
    }

    private fun notifyTimeChanged(): Unit? {
        return controller.activePlayerEngine?.onPlayheadUpdate(time)
    }
}
