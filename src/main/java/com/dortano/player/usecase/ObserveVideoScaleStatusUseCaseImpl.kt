/*
 * Returns the store's observeVideoSizeMode flow without any operator, so emission, distinctness
 * and replay behaviour are whatever the store's flow provides.
 */
package com.dortano.player.usecase

import com.dortano.player.repository.VideoSizeModeStore
import kotlinx.coroutines.flow.Flow
import player.model.FitMode

internal class ObserveVideoScaleStatusUseCaseImpl(
    private val videoPlayerScaleStatusRepository: VideoSizeModeStore,
) : ObserveVideoScaleStatusUseCase {
    override operator fun invoke(): Flow<FitMode> {
        return videoPlayerScaleStatusRepository.observeVideoSizeMode()
    }
}
