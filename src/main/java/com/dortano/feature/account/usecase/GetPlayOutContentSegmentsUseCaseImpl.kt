/*
 * Lists the current user's content segment names, keeping their original case.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.first

public class GetPlayOutContentSegmentsUseCaseImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
) : AccountContentSegmentsUseCase {
    /**
     * Only the first emission is read, and a null anywhere along the chain yields an empty list.
     */
    override suspend fun invoke(): List<String> =
        observeUserDetailsUseCase()
            .first()
            ?.segmentation
            ?.content
            ?.map { it.name } ?: emptyList()
}
