/*
 * Ends picture-in-picture by forwarding the suspending invoke to the repository's finish(), so any
 * suspension or exception reaches the caller unchanged.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import repository.PictureInPictureRepository

@Instrumented
class FinishPictureInPictureUseCaseImpl(
    private val pictureInPictureRepository: PictureInPictureRepository,
) : FinishPictureInPictureUseCase {

    override suspend fun invoke() {
        pictureInPictureRepository.finish()
    }
}
