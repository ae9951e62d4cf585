/*
 * Runs CaptchaRepository.refreshCaptcha and returns its result unchanged, so success and failure
 * come straight from the repository.
 */
package com.dortano.feature.auth.usecase

import com.dortano.feature.auth.repository.CaptchaRepository

internal class CaptchaResetUseCaseImpl(
    private val captchaRepository: CaptchaRepository
) : CaptchaResetUseCase {
    override suspend fun execute() =
        captchaRepository.refreshCaptcha()
}
