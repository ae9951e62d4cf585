/*
 * Supplies fixed exit log text for the playout request when invoked.
 */
package com.sky.core.player.sdk.sessionController

internal object PerformPlayoutRequestExitLog : Function0<String> {
    override fun invoke(): String = "performPlayoutRequest exit"
}
