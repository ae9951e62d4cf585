/*
 * Declares a flow use case that takes series parameters and emits a result holding one
 * CollectionAssetUiModel or a Throwable.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import common.result.Result
import core.usecase.FlowUseCaseWithParams

interface GetSeriesUiModelsUseCase :
    FlowUseCaseWithParams<
        Result<CollectionAssetUiModel, Throwable>,
        GetSeriesUiModelsUseCase.Params,
        > {

    /**
     * All three inputs are required and non-null.
     */
    data class Params(
        val providerSeriesId: String,
        val seriesContentSegments: List<String>,
        val smartCallToAction: String,
    )
}
