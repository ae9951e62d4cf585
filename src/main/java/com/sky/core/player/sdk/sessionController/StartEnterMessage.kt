/*
 * Supplies the fixed log text that marks entry into start.
 */
package com.sky.core.player.sdk.sessionController

internal object StartEnterMessage : () -> String {
    override fun invoke() = "start enter"
}
