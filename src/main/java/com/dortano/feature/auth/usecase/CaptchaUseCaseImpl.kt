/*
 * Returns the repository's captcha Flow unchanged; no collection starts here, so what is emitted
 * and when is decided by the repository.
 */
package com.dortano.feature.auth.usecase

import auth.model.Captcha
import com.dortano.feature.auth.repository.CaptchaRepository
import kotlinx.coroutines.flow.Flow

internal class CaptchaUseCaseImpl(private val captchaRepository: CaptchaRepository) : CaptchaUseCase {
    override fun invoke(): Flow<Captcha> {
        return captchaRepository.observeCaptcha()
    }
}
