/*
 * Supplies fixed entry log text for post-OVP actions when invoked.
 */
package com.sky.core.player.sdk.sessionController

internal object PerformPostOvpActionsEnterLog : Function0<String> {
    override fun invoke(): String = "performPostOvpActions enter"
}
