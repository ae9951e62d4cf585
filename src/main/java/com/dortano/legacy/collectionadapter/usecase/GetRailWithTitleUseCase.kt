package com.dortano.legacy.collectionadapter.usecase

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import common.result.Result
import core.usecase.FlowUseCaseWithParams

/** Retrieves the items of a rail together with the rail's title */
public interface GetRailWithTitleUseCase :
    FlowUseCaseWithParams<Result<GetRailWithTitleUseCase.Response, Throwable>,
    GetRailWithTitleUseCase.Params> {
  /**
   * Identifies the rail whose items and title are fetched.
   */
  public data class Params(val nodeId: String)

  /**
   * The title may be null while items are still present.
   */
  public data class Response(val railLevelTitle: String?,
      val items: List<CollectionAssetUiModel>)
}
