/*
 * Changes the selected tab without touching visibility, and stores it as given, without the
 * episode-based resolution OpenNbaUseCaseImpl applies.
 */
package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.repository.NbaRepository
import nbausecase.SetNbaStateUseCase

internal class SetNbaStateUseCaseImpl(private val nbaRepository: NbaRepository) : SetNbaStateUseCase {
    override operator fun invoke(params: SetNbaStateUseCase.Params) =
        nbaRepository.setSelectedTab(params.selectedTab)
}
