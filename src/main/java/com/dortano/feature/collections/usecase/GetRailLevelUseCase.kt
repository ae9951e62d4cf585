package com.dortano.feature.collections.usecase

import app.catalog2.Section
import common.result.Result
import core.usecase.FlowUseCaseWithParams

/**
 * Returns the content of a selected RailLevel node, or an error.
 */
interface GetRailLevelUseCase : FlowUseCaseWithParams<Result<Section, Throwable>, GetRailLevelUseCase.Params> {

    /**
     * The node id of the RailLevel node to load.
     */
    data class Params(val nodeId: String)
}
