/*
 * Use case contract for refreshing bootstrap resources, reporting success or a Throwable.
 */
package com.dortano.feature.bootstrap.usecase

import common.result.Result

interface FetchBootstrapResourcesUseCase {

    suspend operator fun invoke(
        params: Params,
    ): Result<Unit, Throwable>

    /**
     * The flag asks for a labels retry to be scheduled when the refresh fails.
     */
    data class Params(
        val scheduleLabelsRetryOnFailure: Boolean,
    )
}
