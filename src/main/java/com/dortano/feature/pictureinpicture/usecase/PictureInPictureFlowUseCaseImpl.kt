/*
 * Returns the repository's pictureInPictureFlow() unchanged. Each Unit emission carries no data,
 * so collectors react to the emission itself rather than to a value.
 */
package com.dortano.feature.pictureinpicture.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import repository.PictureInPictureRepository

@Instrumented
class PictureInPictureFlowUseCaseImpl(
    private val pictureInPictureRepository: PictureInPictureRepository,
) : PictureInPictureFlowUseCase {

    override fun invoke(): Flow<Unit> {
        return pictureInPictureRepository.pictureInPictureFlow()
    }
}
