/*
 * Reports whether any account segment equals PREMIUM_PLUS after trimming, ignoring case.
 */
package com.dortano.feature.account.usecase

public class IsAccountPremiumPlusUseCaseImpl(
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
) : SuspendBooleanUseCase {

    override suspend fun invoke(): Boolean {
        // For example, " premium_plus " matches, but "PREMIUM" does not.
        return getAccountSegmentsUseCase.execute()
            .any { it.trim().equals("PREMIUM_PLUS", ignoreCase = true) }
    }

    private companion object
}
