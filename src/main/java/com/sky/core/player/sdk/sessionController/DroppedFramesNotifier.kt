package com.sky.core.player.sdk.sessionController

/**
 * Returns null when no session event listener wrapper is registered.
 */
class DroppedFramesNotifier(private val controller: SessionControllerImpl, private val droppedFrames: Int) : () -> Unit? {
    override fun invoke() = controller.sessionEventListenerWrapper?.droppedFramesChanged(droppedFrames)
}
