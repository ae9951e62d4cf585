package com.dortano.feature.account.usecase

import app.profile2.FirstPartyData
import com.dortano.feature.account.repository.AccountRepository
import common.result.Result

internal class GetAccountUseCaseImpl(
    private val accountRepository: AccountRepository
) : GetAccountUseCase {

    /**
     * Returns the repository result as is, failure included.
     */
    override suspend fun execute(): Result<FirstPartyData, Throwable> {
        return accountRepository.getFirstPartyData()
    }
}
