/*
 * Clears the stored one-time code through the store, as a plain non-suspending call.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.OneTimeCodeStore

internal class ClearOneTimeCodeUseCaseImpl(
    private val oneTimeCodeRepository: OneTimeCodeStore,
) : ClearUseCase {

    override operator fun invoke() {
        oneTimeCodeRepository.clearOneTimeCode()
    }
}
