/*
 * Flow-based use case contract that takes a season uuid and emits either the season or an error.
 */
package com.dortano.feature.collections.usecase

import app.catalog2.Season
import common.result.Result
import core.usecase.FlowUseCaseWithParams

interface SeasonUseCase :
    FlowUseCaseWithParams<Result<Season, Throwable>, SeasonUseCase.Params> {
    data class Params(val seasonUuid: String)
}
