/*
 * Finds which requested content segments the current user lacks by reading one user details value
 * and comparing names case-insensitively.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.firstOrNull

internal class GetMissingContentSegmentsUseCaseImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
) : GetMissingContentSegmentsUseCase {
    override suspend operator fun invoke(params: GetMissingContentSegmentsUseCase.Params): List<String> {
        // If the flow ends without a value, nothing is reported missing.
        val userDetails = observeUserDetailsUseCase().firstOrNull() ?: return emptyList()
        val userSegments = userDetails.segmentation.content
            .map { it.name.uppercase() }
            .toSet()
        // Requested segments the user does not hold yet, compared case-insensitively
        val missingSegments = params.contentSegments.map(String::uppercase)
            .subtract(userSegments)
            .toList()
        // Example: user holds news; request News, sport, SPORT gives SPORT, uppercased and
        // deduplicated.
        return missingSegments
    }
}
