package com.dortano.feature.continuewatching.usecase

import common.result.Result

/**
 * Refreshes the continue-watching rail by fetching data from the API and saving it to storage.
 */
interface FetchContinueWatchingUseCase {
    /**
     * Completes with the outcome of a single refresh; callers wanting the stored rail afterwards
     * should observe it separately.
     */
    suspend operator fun invoke(): Result<Unit, Throwable>
}
