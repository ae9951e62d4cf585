/*
 * Supplies fixed exit log text for the playout request failure handling when invoked.
 */
package com.sky.core.player.sdk.sessionController

internal object PerformPlayoutRequestAndHandleFailuresExitLog : Function0<String> {
    override fun invoke(): String = "performPlayoutRequestAndHandleFailures exit"
}
