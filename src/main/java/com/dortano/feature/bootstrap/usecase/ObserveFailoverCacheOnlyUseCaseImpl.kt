package com.dortano.feature.bootstrap.usecase

import com.dortano.feature.bootstrap.repository.BootstrapStatusRepository
import kotlinx.coroutines.flow.t0_2

class ObserveFailoverCacheOnlyUseCaseImpl(
    private val repository: BootstrapStatusRepository,
) : ObserveFailoverCacheOnlyUseCase {
    /**
     * The failover flag is taken directly from the repository's bootstrap-ready stream.
     */
    override operator fun invoke(): t0_2<Boolean> = repository.observeBootstrapReady()
}
