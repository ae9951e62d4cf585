/*
 * Supplies a fixed log message through a no-argument function object.
 */
package com.sky.core.player.sdk.sessionController

object BackwardsSeekLogMessage : () -> String {
    override fun invoke(): String = "Suppressing onAdBreakStarted during backwards seek"
}
