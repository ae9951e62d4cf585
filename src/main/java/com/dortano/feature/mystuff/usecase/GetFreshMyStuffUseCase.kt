package com.dortano.feature.mystuff.usecase

import app.catalog2.AssetListResponse
import common.result.Result
import core.usecase.FlowUseCase

/**
 * Use case to fetch a fresh version of MyStuff from the api
 */
interface GetFreshMyStuffUseCase : FlowUseCase<Result<AssetListResponse, Throwable>>
