/*
 * Supplies the fixed log text for a skipped ad, as a function that returns a string.
 */
package com.sky.core.player.sdk.sessionController

internal object AdSkippedMessage : () -> String {
    override fun invoke() = "onAdSkipped"
}
