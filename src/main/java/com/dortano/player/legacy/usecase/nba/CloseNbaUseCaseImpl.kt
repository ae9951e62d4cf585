package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.repository.NbaRepository
import app.nba2.BehaviourStateSource

/**
 * Closes the NBA panel: the repository's open flag goes false, which the visibility stream passes on.
 */
internal class CloseNbaUseCaseImpl(
    private val nbaRepository: NbaRepository,
) : BehaviourStateSource {
    override operator fun invoke() = nbaRepository.setNbaOpen(false)
}
