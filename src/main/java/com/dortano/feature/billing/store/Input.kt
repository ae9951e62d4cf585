/*
 * Groups the parameters of a billing products request as an immutable value. As a data class, it
 * gets equals, hashCode and copy over all eleven properties; only productsRequestPage and
 * upsellIxviRixSlug are non-null.
 */
package com.dortano.feature.billing.store

import app.billing4.BillingScreen
import app.billing4.MappingData

@com.newrelic.agent.android.instrumentation.Instrumented
public data class Input(
    val skuData: List<MappingData>?,
    val userStatus: String?,
    val productsRequestPage: BillingScreen,
    val readOnly: Boolean?,
    val requiredContentSegments: List<String>?,
    val requiredAccountSegments: List<String>?,
    val focusHighlightedOffer: Boolean?,
    val disableFocus: Boolean?,
    val zipCode: String?,
    val upsellIxviRixSlug: String,
    val partnerId: String?,
)
