/*
 * Deferred call that passes the captured muted flag to the controller's player engine item.
 */
package com.sky.core.player.sdk.sessionController

internal class PlayerMuter(private val controller: SessionControllerImpl, private val muted: Boolean) : () -> Unit {
    override fun invoke() {
        mutePlayer()
    }

    private fun mutePlayer() {
        controller.playerEngineItem.mute(muted)
    }
}
