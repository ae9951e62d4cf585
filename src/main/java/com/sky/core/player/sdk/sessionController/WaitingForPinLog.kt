/*
 * Builds the pin-wait log message with the response's error when invoked. The cast expects a
 * WaitingForPin response, which is what the shown handler passes.
 */
package com.sky.core.player.sdk.sessionController

internal class WaitingForPinLog(private val response: SessionContentResponse) : Function0<String> {
    override fun invoke(): String {
        val pinResponse = response as SessionContentResponse.WaitingForPin
        return "SessionContentResponse.WaitingForPin ${pinResponse.error}"
    }
}
