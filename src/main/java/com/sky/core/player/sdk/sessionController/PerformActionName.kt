/*
 * Supplies the same fixed action name string on every invocation.
 */
package com.sky.core.player.sdk.sessionController

internal object PerformActionName: () -> String {
    val actionName = "performAction"

    override fun invoke(): String  {
        return actionName
    }
}
