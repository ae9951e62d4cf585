/*
 * Handles a non-linear ad by letting the controller process it, then clearing the auto-play
 * override and pausing the player engine item.
 */
package com.sky.core.player.sdk.sessionController

internal class NonLinearAdPauser(private val controller: SessionControllerImpl) : () -> Unit {

    override fun invoke() {
        pauseForNonLinearAd()
    }

    private fun pauseForNonLinearAd() {
        controller.processNonLinearAd()
        controller.overrideAutoPlay = false
        controller.playerEngineItem.pause()
    }
}
