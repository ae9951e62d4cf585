/*
 * Declares a flow use case that takes a season UUID and emits either a Season or the error that
 * stopped it.
 */
package com.dortano.legacy.collectionadapter.usecase

import common.result.Result
import core.usecase.FlowUseCaseWithParams
import pdp.series.Season

interface GetSeasonUiModelsUseCase : FlowUseCaseWithParams<Result<Season, Throwable>, GetSeasonUiModelsUseCase.SeasonParams> {
    data class SeasonParams(val seasonUuid: String)
}
