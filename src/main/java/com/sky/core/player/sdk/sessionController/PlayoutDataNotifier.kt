/*
 * Hands the playout response of a successful precursor response to the session event listener
 * wrapper when invoked.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

class PlayoutDataNotifier(
    private val controller: SessionControllerImpl,
    private val response: PrecursorSessionResponse
) : () -> Unit? {
    override fun invoke(): Unit? {
        return notifyPlayoutDataReceived()
    }

    private fun notifyPlayoutDataReceived(): Unit? {
            // Only a Success response may be given; any other type makes this cast throw.
            return controller.sessionEventListenerWrapper?.onPlayoutDataReceived(
                (response as PrecursorSessionResponse.Success).playoutResponse
            )
    }
}
