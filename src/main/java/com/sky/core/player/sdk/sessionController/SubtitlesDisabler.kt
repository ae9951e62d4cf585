/*
 * When invoked, turns off subtitles on the controller's player engine item.
 */
package com.sky.core.player.sdk.sessionController

class SubtitlesDisabler(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.playerEngineItem.disableSubtitles()
    }
}
