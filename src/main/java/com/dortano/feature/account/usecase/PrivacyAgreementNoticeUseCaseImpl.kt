/*
 * Returns the Boolean held by PrivacyAgreementNoticeCache, with no further logic.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.PrivacyAgreementNoticeCache

public class PrivacyAgreementNoticeUseCaseImpl(
    private val privacyAgreementNoticeCache: PrivacyAgreementNoticeCache
) : GetPrivacyAgreementNoticeShownUseCase {

    /**
     * The result of the cache's get() is returned unchanged.
     */
    override suspend operator fun invoke(): Boolean = privacyAgreementNoticeCache.get()
}
