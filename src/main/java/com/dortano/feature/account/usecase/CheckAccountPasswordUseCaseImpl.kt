/*
 * Verifies an account password through AccountRepository and, only when verification succeeds,
 * saves the returned value as a one-time code. A failure passes the same AuthError through.
 */
package com.dortano.feature.account.usecase

import app.profile2.AuthError
import com.dortano.feature.account.repository.AccountRepository
import com.dortano.feature.account.repository.OneTimeCodeStore
import common.result.Result

public class CheckAccountPasswordUseCaseImpl(
    private val accountRepository: AccountRepository,
    private val oneTimeCodeRepository: OneTimeCodeStore,
) : AccountPasswordUseCase {

    override suspend fun invoke(params: AccountPasswordUseCase.Params): Result<Unit, AuthError> {
        return when (val result = accountRepository.verifyAccountPassword(params.accountPwd)) {
            is Result.Failure -> Result.Failure(result.error)

            is Result.Success -> {
                // The code is saved before Success is returned. A caller that sees Success can
                // rely on it being stored, and a failed check leaves the store untouched.
                oneTimeCodeRepository.setOneTimeCode(result.value)
                Result.Success(Unit)
            }
        }
    }
}
