package com.dortano.player.usecase

import core.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import playback.state.PlaybackStatus

/**
 * Yields a flow-like value of PlaybackStatus exit instructions.
 */
internal interface PlayerExitActionsUseCase : UseCase<Flow<PlaybackStatus>>
