/*
 * Exposes the repository's isActive() StateFlow directly, so callers can read its current value
 * synchronously or collect its changes. This class holds no state of its own.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.StateFlow
import repository.PictureInPictureRepository

@Instrumented
class PictureInPictureStateUseCaseImpl(
    private val pictureInPictureRepository: PictureInPictureRepository,
) : PictureInPictureStateUseCase {

    override fun invoke(): StateFlow<Boolean> {
        return pictureInPictureRepository.isActive()
    }
}
