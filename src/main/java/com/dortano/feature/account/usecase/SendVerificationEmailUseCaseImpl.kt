package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.AccountRepository
import common.result.Result

/**
 * Sends the verification email through the account repository and passes its result back.
 */
internal class SendVerificationEmailUseCaseImpl(
    private val accountRepository: AccountRepository,
) : SendVerificationEmailUseCase {

    override suspend fun invoke(): Result<Unit, Throwable> = accountRepository.sendVerificationEmail()
}
