package com.dortano.legacy.collectionadapter.usecase

import common.result.Result
import core.usecase.FlowUseCaseWithParams
import pdp.series.Season

interface GetSeasonUiModelsUseCase : FlowUseCaseWithParams<Result<Season, Throwable>, GetSeasonUiModelsUseCase.Params> {
    /**
     * Identifies the season to load; each emission carries a Season or its error.
     */
    data class Params(val seasonUuid: String)
}
