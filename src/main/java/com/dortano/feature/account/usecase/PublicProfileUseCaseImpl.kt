package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.PublicProfileRepository
import common.result.Result

/**
 * Accepts the privacy agreement on behalf of the user.
 */
internal class PublicProfileUseCaseImpl(
    private val publicProfileRepository: PublicProfileRepository,
) : GetPublicProfileUseCase {
    /**
     * Always sends accept = true, so calling this means the user agreed.
     */
    override suspend fun invoke(): Result<Unit, Throwable> = publicProfileRepository.updatePrivacyAgreement(isAccepted = true)
}
