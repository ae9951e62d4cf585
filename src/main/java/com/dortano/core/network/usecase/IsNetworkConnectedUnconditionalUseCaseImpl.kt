/*
 * Maps each value from the repository's sharedConnection() stream to a connected flag, emitting
 * only when that flag changes.
 */
package com.dortano.core.network.usecase

import com.dortano.core.network.repository.NetworkConnectionRepository
import connectivity.isConnected
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class IsNetworkConnectedUnconditionalUseCaseImpl(
    private val networkConnectionRepository: NetworkConnectionRepository,
) : IsNetworkReconnectedDebounceUseCase {
    /**
     * Repeated flags are dropped, so inputs true, true, false emit true, false.
     */
    override fun invoke(): Flow<Boolean> =
        networkConnectionRepository
            .sharedConnection()
            .map { it.isConnected() }
            .distinctUntilChanged()
}
