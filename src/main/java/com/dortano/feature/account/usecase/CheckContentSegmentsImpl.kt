/*
 * Checks the given content segments against the content segments in the first user details emitted
 * by observeUserDetailsUseCase.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.account.matchesContentSegments
import kotlinx.coroutines.flow.firstOrNull

internal class CheckContentSegmentsImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase
) : CheckContentSegmentsUseCase {

    override suspend fun invoke(
        contentSegments: List<String>
    ): Boolean {
        // An empty flow, null user details or null segmentation each give false before any
        // matching is done.
        val segmentation = observeUserDetailsUseCase()
            .firstOrNull()?.segmentation ?: return false
        val userContentSegments = segmentation.content
            .map { it.name.uppercase() }

        return contentSegments.matchesContentSegments(userContentSegments)
    }
}
