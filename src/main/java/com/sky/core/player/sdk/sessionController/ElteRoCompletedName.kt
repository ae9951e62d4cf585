package com.sky.core.player.sdk.sessionController

/**
 * Supplies the name "onElteRoCompleted"; use the shared instance rather than new objects.
 */
class ElteRoCompletedName : () -> String {
    override fun invoke() = "onElteRoCompleted"

    companion object {
        val instance = ElteRoCompletedName()
    }
}
