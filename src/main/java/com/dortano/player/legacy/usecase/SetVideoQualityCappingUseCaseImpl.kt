/*
 * Applies a video quality cap by passing the same value first to the playback controller and then
 * to the video quality provider.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediaquality.VideoQualityProvider
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.VideoQualityCappingUseCase

@Instrumented
internal class SetVideoQualityCappingUseCaseImpl(
    private val videoQualityCappingRepository: VideoQualityProvider,
    private val sessionControllerRepository: PlaybackController
) : VideoQualityCappingUseCase {

    override suspend fun invoke(params: VideoQualityCappingUseCase.Params) {
        // The two calls run in sequence, so if the first throws, the provider never receives the
        // cap.
        sessionControllerRepository.setVideoQuality(params.videoQualityCapping)
        videoQualityCappingRepository.applyCapping(params.videoQualityCapping)
    }
}
