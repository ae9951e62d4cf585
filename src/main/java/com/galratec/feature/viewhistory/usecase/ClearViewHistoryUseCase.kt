package com.galratec.feature.viewhistory.usecase

/**
 * Clears the view history.
 */
public interface ClearViewHistoryUseCase {
    /**
     * Suspends until the repository has finished clearing.
     */
    suspend fun execute()
}
