/*
 * Passes straight through to the one-time code store and returns its code or null.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.OneTimeCodeStore

class GetOneTimeCodeUseCaseImpl(
    private val oneTimeCodeRepository: OneTimeCodeStore,
) : AccountStringUseCase {
    override suspend operator fun invoke(): String? =
        oneTimeCodeRepository.getOneTimeCode()
}
