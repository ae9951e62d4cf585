/*
 * Lazily supplies the log text used when onAdBreakStarted is suppressed during a backwards seek.
 */
package com.sky.core.player.sdk.sessionController

internal object BackwardsSeekSuppressedMessage : () -> String {
    override fun invoke() = "Suppressing onAdBreakStarted during backwards seek"
}
