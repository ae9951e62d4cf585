/*
 * Builds the CSAI failure text only when invoked, appending the stored reason.
 */
package com.sky.core.player.sdk.sessionController

class CsaiFailureMessage(private val reason : String) : () -> String {
    override fun invoke() = "CSAI call failed: $reason"
}
