/*
 * A deferred action that selects the audio track at the given index on the player engine item.
 */
package com.sky.core.player.sdk.sessionController

internal class SelectAudioAction(
    private val impl: SessionControllerImpl,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = impl.playerEngineItem.selectAudio(index)
}
