/*
 * Supplies the same fixed removal message string on every invocation.
 */
package com.sky.core.player.sdk.sessionController

internal object RemovingControllerMessage : () -> String {
    val message = "Removing DelayedStatusChangedController"

    override fun invoke(): String {
        return message
    }
}
