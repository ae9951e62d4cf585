/*
 * Supplies the fixed log text for a started ad, as a function that returns a string.
 */
package com.sky.core.player.sdk.sessionController

internal object AdStartedMessage : () -> String {
    override fun invoke() = "onAdStarted"
}
