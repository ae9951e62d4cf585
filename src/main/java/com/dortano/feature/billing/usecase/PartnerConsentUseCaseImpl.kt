/*
 * Saves consent for the given order ID through PartnerMarketingConsentRepository, imported as
 * PartnerConsentRepository, and returns its Result unchanged.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.billing.repository.PartnerMarketingConsentRepository as PartnerConsentRepository

@Instrumented
class PartnerConsentUseCaseImpl(
    private val partnerConsentRepository: PartnerConsentRepository,
) : PartnerConsentUseCase {
    override suspend operator fun invoke(params: PartnerConsentUseCase.Params) =
        partnerConsentRepository.saveConsent(params.orderId)
}
