/*
 * Supplies the log message marking the exit from post-OVP actions.
 */
package com.sky.core.player.sdk.sessionController

object PostOvpActionsExitLog : () -> String {
    override fun invoke() = "performPostOvpActions exit"
}
