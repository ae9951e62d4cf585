package com.sky.core.player.sdk.sessionController

/**
 * A function lambda that notifies the session event listener that the frame rate changed.
 */
private class FrameRateNotifier(
    private val impl: SessionControllerImpl,
    private val frameRate: Float
) : () -> Unit? {
    /**
     * Yields null and skips the notification when no listener wrapper is set.
     */
    override fun invoke(): Unit? =
        impl
            .activePlayerEngine
            ?.frameRateChanged(frameRate)
}
