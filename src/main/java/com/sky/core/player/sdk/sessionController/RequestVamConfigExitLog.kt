/*
 * Supplies the log message for leaving requestVAMConfiguration.
 */
package com.sky.core.player.sdk.sessionController

object RequestVamConfigExitLog : () -> String {
    override fun invoke() = "requestVAMConfiguration exit"
}
