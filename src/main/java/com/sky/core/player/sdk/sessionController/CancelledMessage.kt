/*
 * Builds log text saying the named coroutine was cancelled.
 */
package com.sky.core.player.sdk.sessionController

private class CancelledMessage(val name: String) : () -> String {
    override fun invoke(): String = "$name coroutine was cancelled"
}
