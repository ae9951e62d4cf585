/*
 * Supplies the log message written before requesting ad break data.
 */
package com.sky.core.player.sdk.sessionController

object ObtainAdBreakDataLog : () -> String {
    override fun invoke() = "obtainAdBreakData"
}
