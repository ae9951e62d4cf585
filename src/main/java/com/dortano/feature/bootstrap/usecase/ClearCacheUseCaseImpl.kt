/*
 * Implements the cache-clearing use case by delegating to the bootstrap status repository.
 */
package com.dortano.feature.bootstrap.usecase

import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository

class ClearCacheUseCaseImpl(
    private val repository: BootstrapStatusRepository,
) : ClearCacheUseCase {

    fun clearCache() = repository.markBootstrapReady()

    /**
     * Invoking the use case is the same as calling clearCache directly, so callers may use either.
     */
    override fun invoke() {
        clearCache()
    }
}
