/*
 * Builds, on each call, a message stating there is no action to take for the captured action.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.AddonManagerAction

internal class NoActionMessage(private val action: AddonManagerAction): () -> String {
    override fun invoke(): String {
        return "No action to take for $action"
    }
}
