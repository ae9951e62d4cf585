/*
 * Combines two segment sources, preferring discovery segments and using general content segments
 * only as a fallback.
 */
package com.dortano.feature.account.usecase

internal class GetContentSegmentsForRSNUseCaseImpl(
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
) : GetContentSegmentsForRSNUseCase {

    /**
     * The elvis falls back only when the discovery call returns null; an empty list from it is
     * returned as is.
     */
    override suspend operator fun invoke(): List<String> =
        getDiscoveryContentSegmentsUseCase() ?: getContentSegmentsUseCase()
}
