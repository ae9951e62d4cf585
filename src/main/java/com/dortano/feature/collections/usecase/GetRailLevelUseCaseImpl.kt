/*
 * Serves a rail level's content by building the repository input from the node id and passing on
 * the repository's result flow.
 */
package com.dortano.feature.collections.usecase

import app.catalog2.Section
import com.dortano.feature.collections.models.GetRailLevelInputFactory
import com.dortano.feature.collections.repository.RailLevelRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import common.result.Result

internal class GetRailLevelUseCaseImpl(
    private val railRepository: RailLevelRepository,
    private val getRailLevelInputFactory: GetRailLevelInputFactory
) : GetRailLevelUseCase {

    override operator fun invoke(params: GetRailLevelUseCase.Params): Flow<Result<Section, Throwable>> =
        flow {
            emitAll(railRepository.getRailLevel(getRailLevelInputFactory.create(params.nodeId)))
        }
}
