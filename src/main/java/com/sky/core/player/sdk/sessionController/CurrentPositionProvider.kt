/*
 * Exposes the controller's current playback position in milliseconds as an Int supplier.
 */
package com.sky.core.player.sdk.sessionController

class CurrentPositionProvider(private val controller: SessionControllerImpl) :
    () -> Int {
    override fun invoke(): Int = controller.currentPositionInMilliseconds.toInt()
}
