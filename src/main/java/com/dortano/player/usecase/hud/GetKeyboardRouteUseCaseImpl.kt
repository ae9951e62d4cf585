package com.dortano.player.usecase.hud

import com.dortano.player.repository.KeyboardRouteRepository
import com.dortano.player.usecase.GetKeyboardRouteUseCase
import kotlinx.coroutines.flow.Flow

/**
 * Default implementation of [GetKeyboardRouteUseCase].
 */
public class GetKeyboardRouteUseCaseImpl(
    private val keyboardRouteRepository: KeyboardRouteRepository
) : GetKeyboardRouteUseCase {
    /**
     * Passes the repository's keyboard actions through without filtering or mapping them.
     */
    override fun invoke(): Flow<KeyboardRouteRepository.KeyboardAction> {
        return keyboardRouteRepository.getKeyboardActions()
    }
}
