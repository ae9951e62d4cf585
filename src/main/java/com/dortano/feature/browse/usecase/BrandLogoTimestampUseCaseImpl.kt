/*
 * Implements the operation by deleting the stored brand animation timestamp through the
 * repository.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.browse.repository.BrandLogoTimestampRepository

class BrandLogoTimestampUseCaseImpl(
    private val brandLogoTimestampRepository: BrandLogoTimestampRepository
) : BrandLogoTimestampUseCase {

    override suspend operator fun invoke() {
        // The call's exceptions are not caught here, so they reach the caller.
        brandLogoTimestampRepository.deleteBrandAnimationTimestamp()
    }
}
