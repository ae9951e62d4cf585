/*
 * Declares a single no-argument action that callers run with function-call syntax via operator
 * invoke.
 */
package com.sky.core.player.sdk.addon.watermark.internal

internal interface TerminationAction {
    operator fun invoke()
}
