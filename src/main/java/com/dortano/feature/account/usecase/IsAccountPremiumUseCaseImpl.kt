/*
 * Reports whether any account segment equals PREMIUM after trimming, ignoring case.
 */
package com.dortano.feature.account.usecase

public class IsAccountPremiumUseCaseImpl(
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase
) : IsAccountPremiumUseCase {

    /**
     * This is an exact match, so "PREMIUM_PLUS" does not count as PREMIUM here.
     */
    override suspend operator fun invoke(): Boolean =
        getAccountSegmentsUseCase
            .execute()
            .any { it.trim().equals("PREMIUM", ignoreCase = true) }

    private companion object
}
