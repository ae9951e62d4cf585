package com.dortano.feature.mystuff.usecase

import app.catalog2.AssetListResponse
import common.result.Result
import core.usecase.FlowUseCase

/**
 * Use case to fetch a version of MyStuff from the api
 * This will be a lazy call so if a call has been made before, the cached value will be returned
 */
interface GetMyStuffUseCase : FlowUseCase<Result<AssetListResponse, Throwable>>
