package com.dortano.feature.continuewatching.usecase

import app.catalog2.AssetListResponse
import common.result.Result
import core.usecase.FlowUseCase

/**
 * Retrieves the continue watching assets that a user has from the local storage.
 * It also fetches the data from the network and updates the storage.
 */
interface GetContinueWatchingUseCase :
    FlowUseCase<Result<AssetListResponse, Throwable>>
