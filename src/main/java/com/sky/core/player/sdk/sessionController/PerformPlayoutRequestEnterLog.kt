/*
 * Supplies fixed entry log text for the playout request failure handling when invoked.
 */
package com.sky.core.player.sdk.sessionController

internal object PerformPlayoutRequestEnterLog : Function0<String> {
    override fun invoke(): String = "performPlayoutRequestAndHandleFailures enter"
}
