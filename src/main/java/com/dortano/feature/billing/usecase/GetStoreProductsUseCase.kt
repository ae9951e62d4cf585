package com.dortano.feature.billing.usecase

import app.billing4.MappingData
import core.usecase.SuspendUseCase

/**
 * Retrieve a list of mapped [MappingData]s.
 *
 * Each [MappingData] holds a plan and its offers.
 */
interface GetStoreProductsUseCase : SuspendUseCase<GetStoreProductsUseCase.Result> {

    /**
     * Any result that can occur when the [GetStoreProductsUseCase]
     * attempts to gather its data.
     */
    sealed class Result {

        /**
         * Success gathering the data.
         *
         * @param skuDataList - A list of mapped data containing the plan and offer data.
         */
        data class Success(
            val skuDataList: List<MappingData>
        ) : Result()

        /**
         * Failed to gather the data.
         *
         * @param throwable - The error preventing the use case from reaching its data.
         */
        data class Failure(val throwable: Throwable) : Result()
    }
}
