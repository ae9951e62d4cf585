/*
 * Hands out the repository's stream of keyboard actions unchanged, through the
 * GetVideoTrackUseCase contract; no state is held here.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.repository.KeyboardRouteRepository
import com.dortano.player.usecase.GetVideoTrackUseCase
import kotlinx.coroutines.flow.Flow

/**
 * Default implementation of [GetVideoTrackUseCase], the keyboard-route use case.
 */
internal class GetKeyboardRouteUseCaseImpl(
    private val keyboardRouteRepository: KeyboardRouteRepository
) : GetVideoTrackUseCase {
    override fun invoke(): Flow<KeyboardRouteRepository.KeyboardAction> {
        return keyboardRouteRepository.keyboardActions
    }
}
