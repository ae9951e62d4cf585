/*
 * Defines a flow use case whose emissions are a Result holding either collection asset UI models
 * or a Throwable.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import common.result.Result
import core.usecase.FlowUseCase

internal interface GetCollectionItemsUseCase :
    FlowUseCase<Result<GetCollectionItemsUseCase.Response, Throwable>> {

    data class Response(
        val items: List<CollectionAssetUiModel>
    )

}
