/*
 * Store key holding the two values passed to fetchOrder.
 */
package com.dortano.feature.billing.store

data class PartnerMarketingConsentInput(
    val queryTemplate: String,
    val orderId: String
)
