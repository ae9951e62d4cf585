/*
 * Supplies the fixed log text for an error content response when invoked.
 */
package com.sky.core.player.sdk.sessionController

internal object ErrorResponseLog : Function0<String> {
    override fun invoke(): String = "SessionContentResponse.Error"
}
