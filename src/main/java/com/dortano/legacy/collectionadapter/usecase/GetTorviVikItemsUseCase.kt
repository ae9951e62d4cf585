/*
 * Declares a flow use case that takes a node id and returns, as a Result, either a list of
 * collection asset UI models or a Throwable.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import common.result.Result
import core.usecase.FlowUseCaseWithParams

/** Retrieves the items of a rail */
public interface GetTorviVikItemsUseCase :
    FlowUseCaseWithParams<Result<GetTorviVikItemsUseCase.Response, Throwable>,
    GetTorviVikItemsUseCase.Params> {
  public data class Params(val nodeId: String)

  public data class Response(val items: List<CollectionAssetUiModel>)
}
