/*
 * Exposes the repository's sharedConnection flow unchanged as the connection status.
 */
package com.dortano.core.network.usecase

import com.dortano.core.network.repository.NetworkConnectionRepository
import connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow

class NetworkStatusUseCaseImpl(
    private val networkConnectionRepository: NetworkConnectionRepository,
) : NetworkStatusUseCase {
    /**
     * This reads sharedConnection, whereas NetworkStatusFlowUseCaseImpl reads distinctConnection.
     */
    override fun invoke(): Flow<ConnectionState> = networkConnectionRepository.sharedConnection()
}
