/*
 * Writes the requested FitMode to VideoSizeModeStore.setVideoSizeMode and returns nothing; no
 * other state is touched, and the call does not suspend.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.repository.VideoSizeModeStore

@Instrumented
internal class SetVideoSizeModeUseCaseImpl(
    private val videoPlayerScaleStatusRepository: VideoSizeModeStore,
) : SetVideoSizeModeUseCase {
    override fun invoke(params: SetVideoSizeModeUseCase.Params) {
        videoPlayerScaleStatusRepository.setVideoSizeMode(params.videoSizeMode)
    }
}
