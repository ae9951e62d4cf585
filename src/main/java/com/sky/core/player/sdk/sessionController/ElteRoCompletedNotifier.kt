/*
 * Invoking it calls onElteRoCompleted on the controller's active player engine; it yields null and
 * does nothing when no engine is active.
 */
package com.sky.core.player.sdk.sessionController

internal class ElteRoCompletedNotifier(private val controller: SessionControllerImpl) : () -> Unit? {
    override fun invoke(): Unit? {
        return notifyElteRoCompleted()
    }

    private fun notifyElteRoCompleted(): Unit? {
        return controller.activePlayerEngine?.onElteRoCompleted()
    }
}
