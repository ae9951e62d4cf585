package com.galratec.feature.viewhistory.usecase

/**
 * Resets the view history records.
 */
public interface ResetViewHistoryUseCase {
    /**
     * Suspends until the repository has invalidated the records.
     */
    suspend fun execute()
}
