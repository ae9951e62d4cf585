/*
 * Deferred call that moves subtitles vertically on the controller's player engine item by the
 * captured offset.
 */
package com.sky.core.player.sdk.sessionController

internal class SubtitleMover(private val controller: SessionControllerImpl, private val offset: Int) : () -> Unit {
    override fun invoke() {
        moveSubtitle()
    }

    private fun moveSubtitle() {
        controller.playerEngineItem.moveSubtitleVertically(offset)
    }
}
