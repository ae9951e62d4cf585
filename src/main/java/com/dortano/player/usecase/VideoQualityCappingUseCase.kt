/*
 * Suspending use case typed on Unit and Params, where Params wraps a single VideoQuality.
 */
package com.dortano.player.usecase

import com.dortano.feature.mediaquality.VideoQuality
import core.usecase.SuspendUseCaseWithParams

public interface VideoQualityCappingUseCase :
    SuspendUseCaseWithParams<Unit, VideoQualityCappingUseCase.Params> {

    public data class Params(val videoQualityCapping: VideoQuality)
}
