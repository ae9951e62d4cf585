/*
 * Reports a picture-in-picture click by unwrapping Params.clickEvent and handing it synchronously
 * to the repository's sendClickEvent(). Nothing is returned.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import repository.PictureInPictureRepository

@Instrumented
class PictureInPictureClickUseCaseImpl(
    private val pictureInPictureRepository: PictureInPictureRepository,
) : PictureInPictureClickUseCase {

    override fun invoke(params: PictureInPictureClickUseCase.Params) {
        pictureInPictureRepository.sendClickEvent(params.clickEvent)
    }
}
