package com.dortano.feature.billing.usecase

import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Decides whether to show paywall recommendations from two feature flags and whether a billing
 * partner is configured.
 */
@Instrumented
class ShowPaywallRecommendationsUseCaseImpl(
    private val isInAppPurchaseEnabledUseCase: IsBillingPartnerConfiguredUseCase,
    private val featureFlags: FeatureFlags,
) : ShowPaywallRecommendationsUseCase {

    override fun invoke(): Boolean {
        val cardsDrivenUpsellEnabled = featureFlags.isEnabled(FeatureFlag.CardsDrivenUpsell)
        // Both inputs are read before the return, so the partner check runs even when the
        // recommendations flag alone decides.
        val inAppPurchaseEnabled = isInAppPurchaseEnabledUseCase()

        // With the recommendations flag off, true needs CardsDrivenUpsell off and the partner
        // check false; either on gives false.
        return featureFlags.isEnabled(FeatureFlag.PaywallRecommendationsEnabled) || (!cardsDrivenUpsellEnabled && !inAppPurchaseEnabled)
    }
}
