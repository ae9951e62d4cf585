/*
 * Supplies the log message marking entry into post-VAM actions.
 */
package com.sky.core.player.sdk.sessionController

object PostVamActionsEnterLog : () -> String {
    override fun invoke() = "performPostVAMActions enter"
}
