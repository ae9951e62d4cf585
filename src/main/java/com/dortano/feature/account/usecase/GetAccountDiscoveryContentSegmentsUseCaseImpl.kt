/*
 * Returns the names of the discovery segments from the first user-details emission.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.firstOrNull

class GetAccountDiscoveryContentSegmentsUseCaseImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
) : AccountDiscoveryContentSegmentsUseCase {
    override suspend operator fun invoke(): List<String> {
        // A null anywhere in this chain, or no emission at all, leads to the empty list.
        observeUserDetailsUseCase().firstOrNull()?.segmentation?.discovery?.let {
            return it.map { it.name }
        }

        return emptyList()
    }
}
