/*
 * Supplies the partner ID by returning WebPurchaseConfig's baseUrl, read on each call with no
 * caching here.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import config.WebPurchaseConfig

@Instrumented
class GetPartnerIdUseCaseImpl(
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
) : GetPartnerIdUseCase {

    override fun invoke(): String = billingPartnerConfigurationProvider.baseUrl
}
