/*
 * Delegates straight to the repository's portability fallback, with no flag check or change to the
 * result.
 */
package com.dortano.feature.template.usecase

import com.dortano.feature.template.repository.BraviLorFallbackRepository

internal class FallbackBraviLorUseCaseImpl(
    private val braviLorFallbackRepository: BraviLorFallbackRepository,
) : FallbackBraviLorUseCase {

    override suspend operator fun invoke() = braviLorFallbackRepository.getPortabilityFallback()
}
