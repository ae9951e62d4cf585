/*
 * Answers the picture-in-picture support question from the current session's playback type: Linear
 * and Sle give false, and every other type gives true.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.usecase.IsPipSupportedUseCase

class PlaybackNotLinearCheck(
    private val coreSessionItemRepository: CoreSessionItemRepository
) : IsPipSupportedUseCase {
    override operator fun invoke(): Boolean =
        when (coreSessionItemRepository.getPlaybackType()) {
            // When no playback type is available, PiP counts as supported.
            null -> true
            CorePlaybackType.Linear -> false
            CorePlaybackType.Sle -> false
            CorePlaybackType.Vod -> true
            CorePlaybackType.Clip -> true
            CorePlaybackType.Download -> true
            CorePlaybackType.Preview -> true
            CorePlaybackType.Fer -> true
            CorePlaybackType.VerticalClip -> true
        }
}
