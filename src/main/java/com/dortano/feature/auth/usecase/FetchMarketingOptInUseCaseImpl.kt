/*
 * Reports whether sign-up options exist, not their value. The first emission from a cached,
 * non-refreshing fetch of SignUpOptionsRepository gives true when it is non-null and false when it
 * is null.
 */
package com.dortano.feature.auth.usecase

import com.dortano.feature.auth.repository.SignUpOptionsRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.first

internal class FetchMarketingOptInUseCaseImpl(
    private val signUpOptionsRepository: SignUpOptionsRepository,
) : FetchMarketingOptInUseCase {
    /**
     * NOTE: This might return a cached value if available.
     */
    override suspend operator fun invoke(): Boolean =
        signUpOptionsRepository.observeSignUpOptions(
            strategy = FetchMode.CachedFetch(
                refresh = false,
            ),
        ).first() != null
}
