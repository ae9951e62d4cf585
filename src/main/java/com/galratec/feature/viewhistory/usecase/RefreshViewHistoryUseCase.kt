package com.galratec.feature.viewhistory.usecase

import result.Result

/**
 * Refreshes view history records.
 */
public interface RefreshViewHistoryUseCase {
    /**
     * Failures are returned as a Result instead of being thrown.
     */
    suspend fun execute(): Result<Unit, Throwable>
}
