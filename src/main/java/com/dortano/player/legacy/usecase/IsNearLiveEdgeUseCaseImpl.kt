/*
 * Implements IsCastingUseCase by returning the PlaybackController's isPlaying result, with the
 * query run on the I/O dispatcher supplied by DispatcherProvider.
 */
package com.dortano.player.legacy.usecase

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.IsCastingUseCase
import kotlinx.coroutines.withContext

internal class IsNearLiveEdgeUseCaseImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val sessionControllerRepository: PlaybackController,
) : IsCastingUseCase {
    override suspend operator fun invoke() = withContext(dispatcherProvider.io()) {
        sessionControllerRepository.isPlaying()
    }
}
