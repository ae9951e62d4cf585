/*
 * Returns the repository's clickEvents() Flow unchanged. Invoke adds no operators, so buffering,
 * replay and completion all follow the repository's Flow.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import player.pip.PictureInPictureAction
import repository.PictureInPictureRepository

@Instrumented
class PictureInPictureClickEventsUseCaseImpl(
    private val pictureInPictureRepository: PictureInPictureRepository,
) : PictureInPictureClickEventsUseCase {

    override fun invoke(): Flow<PictureInPictureAction> {
        return pictureInPictureRepository.clickEvents()
    }
}
