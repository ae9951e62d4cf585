/*
 * A two-argument function that forwards the PIN string and flag to the controller's onPinSet.
 */
package com.sky.core.player.sdk.sessionController

internal class PinSetHandler(private val target: SessionControllerImpl) :
    (String, Boolean) -> Unit {

    override fun invoke(p1: String, p2: Boolean) {
        target.onPinSet(p1, p2)
    }
}
