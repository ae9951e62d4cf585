/*
 * Supplies the partner code by returning WebPurchaseConfig's countryCode, read on each call with
 * no caching here.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import config.WebPurchaseConfig

@Instrumented
class GetPartnerCodeUseCaseImpl(
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
) : GetPartnerCodeUseCase {

    override fun invoke(): String = billingPartnerConfigurationProvider.countryCode
}
