/*
 * Tells the active player engine that a session retry succeeded, and does nothing when no engine
 * is active.
 */
package com.sky.core.player.sdk.sessionController

/** Lambda passed to threadScope.postInMainThreadIfNeeded. */
internal class SessionRetrySucceededNotifier(private val controller: SessionControllerImpl) :
    () -> Unit {
    override fun invoke() {
        controller.activePlayerEngine?.onSessionRetrySucceeded()
    }
}
