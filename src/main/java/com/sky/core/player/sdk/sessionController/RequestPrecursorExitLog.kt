/*
 * Supplies the log message for leaving requestPrecursorResponse.
 */
package com.sky.core.player.sdk.sessionController

object RequestPrecursorExitLog : () -> String {
    override fun invoke() = "requestPrecursorResponse exit"
}
