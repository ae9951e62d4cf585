/*
 * Implements the failover-cache-only observation by passing the repository's flow straight
 * through.
 */
package com.dortano.feature.bootstrap.usecase

import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveFailoverCacheOnlyUseCaseImpl(
    private val repository: BootstrapStatusRepository,
) : ObserveFailoverCacheOnlyUseCase {
    /**
     * Returns the StateFlow from observeBootstrapReady, so collectors see that flow's current
     * value and every later change.
     */
    override operator fun invoke(): StateFlow<Boolean> = repository.observeBootstrapReady()
}
