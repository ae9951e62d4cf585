/*
 * Lazily supplies the fixed event name "onAdEnded" as a zero-argument function.
 */
package com.sky.core.player.sdk.sessionController

internal object AdEndedEventName : () -> String {
    override fun invoke() = "onAdEnded"
}
