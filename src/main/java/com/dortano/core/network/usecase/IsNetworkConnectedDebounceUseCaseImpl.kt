/*
 * Maps repository connection states to booleans, passes true at once but holds false back for two
 * seconds, and drops repeats.
 */
package com.dortano.core.network.usecase

import com.dortano.core.network.repository.NetworkConnectionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest

class IsNetworkConnectedDebounceUseCaseImpl(
    private val networkConnectionRepository: NetworkConnectionRepository,
) : IsNetworkConnectedDebounceUseCase {
    /**
     * mapLatest cancels a pending two-second wait when a new state arrives, so a false lasting
     * under two seconds never reaches downstream: for example, false then true after one second
     * yields only true.
     */
    override fun invoke(): Flow<Boolean> =
        MappedStateFlow(networkConnectionRepository.distinctConnection())
            .mapLatest { isConnected ->
                NetworkConnectedDebounce().debounce(isConnected)
            }
            .distinctUntilChanged()
}
