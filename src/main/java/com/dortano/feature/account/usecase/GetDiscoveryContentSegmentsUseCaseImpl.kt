/*
 * Returns discovery segment names from the first emitted user details, with their case unchanged.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.first

class GetDiscoveryContentSegmentsUseCaseImpl(private val observeUserDetailsUseCase: ObserveUserDetailsUseCase) :
    GetDiscoveryContentSegmentsUseCase {

    override suspend fun invoke(): List<String>? {
        val discoveries = observeUserDetailsUseCase.invoke().first()?.segmentation?.discovery?.map { it.name }
        // An empty list also becomes null, so a non-null result always holds at least one entry.
        return if (discoveries.isNullOrEmpty()) null else discoveries
    }
}
