/*
 * Supplies the name "onEventBoundaryError" through one shared, reusable instance.
 */
package com.sky.core.player.sdk.sessionController

class EventBoundaryErrorName : () -> String {
    override fun invoke() = "onEventBoundaryError"

    companion object {
        val instance = EventBoundaryErrorName()
    }
}
