/*
 * Passes an OVP exception raised during the heartbeat to the current state of the session state
 * machine as a player error.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.OvpException

/** Lambda passed to sessionContentManager.startHeartbeat. */
class SessionRetryErrorHandler(private val controller: SessionControllerImpl) :
    (OvpException) -> Unit {
    override fun invoke(it: OvpException) {
        controller.machine.currentState.playerErrored(it)
    }
}
