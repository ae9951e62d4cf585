/*
 * Supplies, through one shared instance, a warning that mixed empty and non-empty live pre-roll
 * breaks report the empty ones out of order.
 */
package com.sky.core.player.sdk.sessionController

class EmptyPrerollWarningMessage : () -> String {
    override fun invoke() = "Received a mixture of empty and non empty live pre-roll ad breaks! Empty ad breaks will be " +
            "reported out of order."

    companion object {
        val instance = EmptyPrerollWarningMessage()
    }
}
