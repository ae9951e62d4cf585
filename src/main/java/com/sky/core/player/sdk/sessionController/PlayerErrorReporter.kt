/*
 * Reports the captured error to the controller's current state, passing a copy built with the
 * controller's formatted version of its error code.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.OvpException

internal class PlayerErrorReporter(
    private val error: OvpException,
    private val controller: SessionControllerImpl
) : () -> Unit {
        override fun invoke() {
            reportError()
        }

        private fun reportError() {
            val finalError = error.copy(
                controller.getFormattedErrorCode(error.errorCode)
            )
            // The state is looked up at invoke time, so whichever state the machine holds then
            // receives the error.
            controller.machine.currentState.playerErrored(finalError)
        }
}
