/*
 * Answers a video-frame request by passing only the requested position to the playback controller.
 */
package com.dortano.player.legacy.usecase

import android.graphics.Bitmap
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.GetVideoFrameUseCase

/**
 * Legacy implementation that delegates frame capture to [PlaybackController.captureFrameAt].
 */
internal class GetHudArtworkUseCaseImpl(
    private val sessionControllerRepository: PlaybackController
) : GetVideoFrameUseCase {

    /**
     * Suspends until the controller's capture finishes; a null Bitmap from the controller is
     * passed on as the result.
     */
    override suspend operator fun invoke(params: GetVideoFrameUseCase.Params): Bitmap? {
        return sessionControllerRepository.captureFrameAt(params.position)
    }
}
