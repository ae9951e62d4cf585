/*
 * Passes both Params fields unchanged to BelriLioRepository.finalizePartialAccount and returns its
 * result as is; no checks on the token or the field map happen here.
 */
package com.dortano.feature.auth.usecase

import com.dortano.feature.auth.repository.BelriLioRepository

internal class BelriLioUseCaseImpl (
    private val belriLioRepository: BelriLioRepository,
) : BelriLioUseCase {
    override suspend operator fun invoke(params: BelriLioUseCase.Params) =
        belriLioRepository.finalizePartialAccount(
            otpToken = params.otpToken,
            fieldInputs = params.fieldInputs,
        )
}
