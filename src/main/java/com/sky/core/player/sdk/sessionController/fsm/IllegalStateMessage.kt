/*
 * Supplies the constant illegal-transition message as a no-argument function object.
 */
package com.sky.core.player.sdk.sessionController.fsm

internal object IllegalStateMessage : () -> Any? {

    private const val MESSAGE = "Illegal state transition"

    override fun invoke(): String = MESSAGE
}
