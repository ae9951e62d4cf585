/*
 * Declares a flow use case whose results carry either a list of collection asset UI models or a
 * throwable.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import common.result.Result
import core.usecase.FlowUseCase

interface BingeUpNextUiModelsOutcome : FlowUseCase<Result<BingeUpNextUiModelsOutcome.Response, Throwable>> {
    data class Response(
        val items: List<CollectionAssetUiModel>,
    )
}
