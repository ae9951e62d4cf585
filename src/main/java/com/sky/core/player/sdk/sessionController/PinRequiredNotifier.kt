/*
 * Asks the session event listener for a PIN, passing the session item, the reason and attempt
 * count from the waiting-for-pin response, and a completable holding set, override and cancel
 * callbacks.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.PinResponseCompletable
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

class PinRequiredNotifier(
    private val controller: SessionControllerImpl,
    private val pin: PrecursorSessionResponse.WaitingForPin
) : () -> Unit? {
    override fun invoke(): Unit? {
        return notifyPinRequired()
    }

    private fun notifyPinRequired(): Unit? {
        // When no listener wrapper is set, nothing is asked and the result is null.
        return controller.sessionEventListenerWrapper?.onPinRequired(
            controller.sessionItem,
            PinRequiredInfo(pinReason = pin.error.reason, pinAttempt = pin.pinAttempts),
            PinResponseCompletable(PinSetHandler(controller), PinOverrideHandler(controller), PinCancelHandler(controller))
        )
    }
}
