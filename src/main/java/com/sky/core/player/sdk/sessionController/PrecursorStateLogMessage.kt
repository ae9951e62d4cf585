/*
 * Builds a log line naming the precursor session startup stage it was given.
 */
package com.sky.core.player.sdk.sessionController

class PrecursorStateLogMessage(private val state: StartupStage) : () -> String {
    override fun invoke() = "updatePrecursorSessionState $state"
}
