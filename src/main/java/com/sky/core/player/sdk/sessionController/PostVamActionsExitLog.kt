/*
 * Supplies the log message marking exit from post-VAM actions.
 */
package com.sky.core.player.sdk.sessionController

object PostVamActionsExitLog : () -> String {
    override fun invoke() = "performPostVAMActions exit"
}
