package com.sky.core.player.sdk.sessionController

/** Hides the debug video view of the player engine item. */
class HideDebugVideoViewAction(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        // Reads playerEngineItem, not playerEngineItemOrNull, so an engine item must already
        // exist.
        controller.playerEngineItem.hideDebugVideoView()
    }
}
