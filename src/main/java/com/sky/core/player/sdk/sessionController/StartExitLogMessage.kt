/*
 * Supplies the fixed start-exit log message as a function object.
 */
package com.sky.core.player.sdk.sessionController

object StartExitLogMessage : () -> String {
    override fun invoke(): String = "start exit"
}
