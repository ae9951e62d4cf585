package com.dortano.legacy.collectionadapter.usecase

import app.assets2.AssetByIdQuery
import common.result.Result
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import core.usecase.FlowUseCaseWithParams

/**
 * A use case that retrieves a
 * [CollectionAssetUiModel]
 * for the given [AssetByIdQuery.IdParams].
 */
interface GetCollectionAssetUiModelUseCase : FlowUseCaseWithParams<Result<CollectionAssetUiModel, Throwable>, AssetByIdQuery.IdParams>
