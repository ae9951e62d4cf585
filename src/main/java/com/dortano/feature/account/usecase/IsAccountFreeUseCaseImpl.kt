/*
 * Treats the account as free when any segment, trimmed and compared without case, equals FREE, so
 * " free " matches.
 */
package com.dortano.feature.account.usecase

class IsAccountFreeUseCaseImpl(
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
) : IsAccountFlagUseCase {
    override suspend operator fun invoke(): Boolean =
        getAccountSegmentsUseCase.execute().any { it.trim().equals("FREE", ignoreCase = true) }

    private companion object
}
