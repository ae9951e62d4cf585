package com.dortano.player.usecase

import com.dortano.player.legacy.repository.SessionStateRepository
import kotlinx.coroutines.flow.Flow

internal class GetPlaybackCurrentTimeUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
) : GetPlaybackCurrentTimeUseCase {
    override fun invoke(): Flow<Long?> = sessionStateRepository.observePlaybackPosition()
}
