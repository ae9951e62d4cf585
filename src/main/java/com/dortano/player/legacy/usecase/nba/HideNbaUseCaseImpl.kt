/*
 * Hides NBA by passing false to the repository's setVisible, leaving the selected tab unchanged.
 */
package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.repository.NbaRepository
import nbausecase.HideNbaUseCase

internal class HideNbaUseCaseImpl(private val nbaRepository: NbaRepository) : HideNbaUseCase {
    override operator fun invoke() = nbaRepository.setVisible(false)
}
