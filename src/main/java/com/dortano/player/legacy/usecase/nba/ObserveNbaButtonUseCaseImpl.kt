/*
 * Exposes the repository's button flow of RailType values unchanged; OpenNbaUseCaseImpl reads its
 * first value as the fallback tab.
 */
package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.repository.NbaRepository
import kotlinx.coroutines.flow.Flow
import nbausecase.ObserveNbaButtonUseCase
import app.rails2.RailType

internal class ObserveNbaButtonUseCaseImpl(private val nbaRepository: NbaRepository) : ObserveNbaButtonUseCase {
    override operator fun invoke(): Flow<RailType> = nbaRepository.observeButton()
}
