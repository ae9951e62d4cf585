/*
 * Declares a flow use case emitting a Result with a list of collection asset UI models, or a
 * Throwable.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import common.result.Result
import core.usecase.FlowUseCase

public interface ContinueWatchingUseCase : FlowUseCase<Result<ContinueWatchingUseCase.Response, Throwable>> {

    public data class Response(public val items: List<CollectionAssetUiModel>)
}
