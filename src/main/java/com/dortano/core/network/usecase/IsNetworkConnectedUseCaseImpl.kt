/*
 * Maps each value from the repository's distinctConnection() stream to a connected flag, emitting
 * only when that flag changes.
 */
package com.dortano.core.network.usecase

import com.dortano.core.network.repository.NetworkConnectionRepository
import connectivity.isConnected
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class IsNetworkConnectedUseCaseImpl(
    private val networkConnectionRepository: NetworkConnectionRepository,
) : IsNetworkConnectedUseCase {
    /**
     * Different connection values can map to the same flag, which distinctUntilChanged then
     * collapses.
     */
    override fun invoke(): Flow<Boolean> =
        networkConnectionRepository
            .distinctConnection()
            .map { it.isConnected() }
            .distinctUntilChanged()
}
