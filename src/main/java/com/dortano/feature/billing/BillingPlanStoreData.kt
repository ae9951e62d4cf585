/*
 * Store listing for one product, with its optional price and currency and its offers.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class BillingPlanStoreData(
    val productId: String,
    val price: String?,
    val currency: String?,
    val offerList: List<Offer>
)
