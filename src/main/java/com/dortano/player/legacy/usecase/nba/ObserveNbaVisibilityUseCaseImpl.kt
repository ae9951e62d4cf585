/*
 * Publishes the repository's isNbaOpenFlow as a BooleanFlowSource, with no mapping or filtering of
 * its values.
 */
package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.repository.NbaRepository
import kotlinx.coroutines.flow.Flow
import app.nba2.BooleanFlowSource

internal class ObserveNbaVisibilityUseCaseImpl(
    private val nbaRepository: NbaRepository,
) : BooleanFlowSource {
    override operator fun invoke(): Flow<Boolean> = nbaRepository.isNbaOpenFlow()
}
