package com.sky.core.player.sdk.sessionController

/**
 * A function lambda that notifies the session event listener that a seek started.
 */
private class SeekStartedNotifier(
    private val impl: SessionControllerImpl,
    private val position: Long
) : () -> Unit? {
    /**
     * Null result means no wrapper was set and the seek start went unreported.
     */
    override fun invoke(): Unit? = impl.activePlayerEngine
        ?.onSeek(position)
}
