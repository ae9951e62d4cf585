/*
 * A function object that forwards each invocation to the controller's override-PIN handler.
 */
package com.sky.core.player.sdk.sessionController

internal class OverridePinHandler(private val target: SessionControllerImpl) : () -> Unit {

    override fun invoke() {
        target.onOverridePin()
    }
}
