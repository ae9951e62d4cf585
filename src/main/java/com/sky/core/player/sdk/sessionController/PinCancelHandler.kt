/*
 * PinRequiredNotifier gives this to PinResponseCompletable as its third callback; invoking it
 * calls the controller's onPinCancelled.
 */
package com.sky.core.player.sdk.sessionController

internal class PinCancelHandler(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        handlePinCancel()
    }

    private fun handlePinCancel() {
        controller.onPinCancelled()
    }
}
