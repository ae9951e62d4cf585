package com.sky.core.player.sdk.sessionController

// Yields null when no session event listener is attached.
internal class BitrateChangeNotifier(
    private val controller: SessionControllerImpl,
    private val bitrate: Int
) : () -> Unit? {
    /**
     * The listener is read at invocation time, not when the notifier is built.
     */
    override fun invoke(): Unit? {
        return notifyBitrateChanged()
    }

    private fun notifyBitrateChanged(): Unit? {
        return controller.activePlayerEngine?.playbackBitrateChanged(bitrate)
    }
}
