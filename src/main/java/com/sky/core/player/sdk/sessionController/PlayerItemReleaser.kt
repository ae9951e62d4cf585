/*
 * Detaches the controller as a listener from its player engine item, clears that item, and returns
 * the same item to the caller.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem

class PlayerItemReleaser(private val controller: SessionControllerImpl) : () -> PlayerEngineItem {
    override fun invoke() = controller.playerEngineItem.apply {
        removeListener(controller)
        clear()
    }
}
