/*
 * When invoked, passes the stored volume to the controller's player engine item.
 */
package com.sky.core.player.sdk.sessionController

internal class SetVolumeAction(private val controller: SessionControllerImpl, private val volume: Float) : () -> Unit {
    override fun invoke() = controller.playerEngineItem.setVolume(volume)
}
