package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.BillingPlanStoreData
import core.usecase.SuspendUseCaseWithParams

/**
 * Retrieve the [BillingPlanStoreData] for each item in the [Params.skuList] parameter.
 */
interface GetStoreBillingDataUseCase :
    SuspendUseCaseWithParams<GetStoreBillingDataUseCase.Result, GetStoreBillingDataUseCase.Params> {

    /**
     * Set of parameters for [GetStoreBillingDataUseCase].
     *
     * @param skuList - A list of skus to retrieve data for.
     */
    data class Params(
        val skuList: List<String>
    )

    /**
     * Possible results for retrieving IAP billing data.
     */
    sealed class Result {

        /**
         * The retrieved list of [BillingPlanStoreData].
         *
         * @param storeBillingPlanList - A list of [BillingPlanStoreData].
         */
        data class Success(
            val storeBillingPlanList: List<BillingPlanStoreData>
        ) : Result()

        /**
         * There was an error attempting to retrieve data for one, if not all IAPs.
         *
         * @param throwable - The error representing why the attempt to retrieve data failed.
         */
        data class Failure(val throwable: Throwable) : Result()
    }
}
