package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.PrivacyAgreementNoticeCache

/**
 * Sets the users agreement to the PrivacyAgreement as shown.
 */
internal class SetPrivacyAgreementNoticeShownUseCaseImpl(
    private val privacyAgreementNoticeCache: PrivacyAgreementNoticeCache,
) : SetPrivacyAgreementNoticeShownUseCase {
    /**
     * Always records the notice as accepted; there is no way to clear it here.
     */
    override suspend fun invoke() = privacyAgreementNoticeCache.setAccepted(value = true)
}
