/*
 * When invoked, asks the controller's player engine item to show its debug video view.
 */
package com.sky.core.player.sdk.sessionController

internal class ShowDebugVideoViewAction(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() = controller.playerEngineItem.showDebugVideoView()
}
