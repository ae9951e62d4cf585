/*
 * Reports whether the current session item is a preview or a clip, and reads that item from the
 * source on every call.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.usecase.PlayerFlagUseCase
import player.session.CoreSessionItemSource

class IsPreviewOrClipUseCase(
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
) : PlayerFlagUseCase {
    override fun invoke(): Boolean {
        // With no current item, the safe call gives null, which falls to else and yields false.
        return when (getCurrentCoreSessionItemUseCase()?.playbackType) {
            CorePlaybackType.Preview,
            CorePlaybackType.Clip,
            -> true

            else -> false
        }
    }
}
