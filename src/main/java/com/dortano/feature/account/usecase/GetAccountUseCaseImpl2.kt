package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.AccountRepository
import common.result.Result

internal class GetAccountUseCaseImpl2(
    private val accountRepository: AccountRepository,
) : GetAccountResultUseCase {
    /**
     * Sends a verification email through the account repository; errors come back as a failed
     * Result.
     */
    override suspend fun execute(): Result<Unit, Throwable> {
        return accountRepository.sendVerificationEmail()
    }
}
