/*
 * Supplies fixed Amazon values for WebPurchaseConfig, with the two enabled switches read from
 * feature flags.
 */
package com.dortano.store.amazon.billing

import app.features.FeatureFlag2
import app.features.FeatureFlags
import config.WebPurchaseConfig
import provider.Provider2

internal class AmazonBillingConfig(
    private val featureFlags: Provider2<FeatureFlags>,
) : WebPurchaseConfig {

    override val baseUrl = "AMAZON"

    override val countryCode = "amzn://apps/library/subscriptions"

    override val appVersion = "Amazon"

    override val isSandboxMode: Boolean = false

    /**
     * Both flag getters call featureFlags.get() on every access, so they follow the current flag
     * values rather than one captured at construction.
     */
    override val isWebPurchaseEnabled: Boolean
        get() = featureFlags.get().isEnabled(FeatureFlag2.IapAmazonEnabled)

    override val isPurchaseEnabled: Boolean
        get() = featureFlags.get().isEnabled(FeatureFlag2.InAppPromoAmazon)

    /**
     * Ignores sku and returns the countryCode string for every product.
     */
    override fun getSkuPurchaseUrl(sku: String): String = countryCode

    /**
     * Web purchase URLs are never provided here.
     */
    override fun getWebPurchaseUrl(requiredContentSegments: List<String>?): String? = null
}
