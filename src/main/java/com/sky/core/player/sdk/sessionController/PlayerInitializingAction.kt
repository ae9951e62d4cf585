package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.prefetch.PrefetchedItem

/** Moves the session to initializing and starts the player engine item, unless the session was stopped. */
class PlayerInitializingAction(
    val controller: SessionControllerImpl,
    val response: PlayoutResponse,
    val item: PrefetchedItem,
) : () -> Unit {
    override fun invoke() {
        // A stopped session must neither re-enter initializing nor start the engine item.
        if (controller.isSessionStopped) return

        // State moves to initializing before the engine item starts.
        controller.machine.currentState.playerInitializing()
        controller.startPlayerEngineItem(response, item)
    }
}
