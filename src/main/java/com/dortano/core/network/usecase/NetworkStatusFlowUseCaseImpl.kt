/*
 * Exposes the repository's distinctConnection flow unchanged as the observed network status.
 */
package com.dortano.core.network.usecase

import com.dortano.core.network.repository.NetworkConnectionRepository
import connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow

class NetworkStatusFlowUseCaseImpl(
    private val networkConnectionRepository: NetworkConnectionRepository,
) : NetworkStatusFlowUseCase {
    /**
     * This reads distinctConnection, the same source the debounce chain reads.
     */
    override fun invoke(): Flow<ConnectionState> = networkConnectionRepository.distinctConnection()
}
