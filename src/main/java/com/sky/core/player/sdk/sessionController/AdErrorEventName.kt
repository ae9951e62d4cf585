/*
 * Lazily supplies the fixed event name "onAdError" as a zero-argument function.
 */
package com.sky.core.player.sdk.sessionController

internal object AdErrorEventName : () -> String {
    override fun invoke() = "onAdError"
}
