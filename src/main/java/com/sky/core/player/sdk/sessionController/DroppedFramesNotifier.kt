/*
 * Forwards the dropped-frame count to the active player engine, yielding null when none is active.
 */
package com.sky.core.player.sdk.sessionController

internal class DroppedFramesNotifier(private val controller: SessionControllerImpl, private val droppedFrames: Int) : () -> Unit? {
    override fun invoke() = controller.activePlayerEngine?.onDroppedFrames(droppedFrames)
}
