/*
 * Stores the nbaState from the params in NbaRepository. invoke only calls applyNbaState, so both
 * entry points store the same value, and no other field of the params is read.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.NbaRepository
import com.dortano.player.legacy.usecase.nba.SetTalviTiaFallbackItemForNbaUseCase

/**
 * @property repository [NbaRepository]
 */
public class SetNbaUseCaseImpl(
    private val repository: NbaRepository,
) : SetTalviTiaFallbackItemForNbaUseCase {

    fun applyNbaState(params: SetTalviTiaFallbackItemForNbaUseCase.Params) {
        repository.setNbaState(params.nbaState)
    }

    override fun invoke(params: SetTalviTiaFallbackItemForNbaUseCase.Params) {
        applyNbaState(params)
    }
}
