/*
 * Forwards a Boolean to the repository's setActive(). Invoke and the public setActive method
 * follow the same path, so either entry point has the same effect.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import repository.PictureInPictureRepository

@Instrumented
class SetPictureInPictureStateUseCaseImpl(
    private val pictureInPictureRepository: PictureInPictureRepository,
) : SetPictureInPictureStateUseCase {

    fun setActive(params: Boolean) {
        pictureInPictureRepository.setActive(params)
    }

    override fun invoke(params: Boolean) {
        setActive(params)
    }
}
