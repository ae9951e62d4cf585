/*
 * Supplies the log message for entering requestVAMConfiguration.
 */
package com.sky.core.player.sdk.sessionController

object RequestVamConfigEnterLog : () -> String {
    override fun invoke() = "requestVAMConfiguration enter"
}
