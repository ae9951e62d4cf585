/*
 * PinRequiredNotifier gives this to PinResponseCompletable as its second callback; invoking it
 * calls the controller's onOverridePin.
 */
package com.sky.core.player.sdk.sessionController

class PinOverrideHandler(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        handlePinOverride()
    }

    private fun handlePinOverride() {
        controller.onOverridePin()
    }
}
