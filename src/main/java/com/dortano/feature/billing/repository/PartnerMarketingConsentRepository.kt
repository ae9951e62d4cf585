/*
 * Declares saving marketing consent for an order.
 */
package com.dortano.feature.billing.repository

import common.result.Result

interface PartnerMarketingConsentRepository {
    suspend fun saveConsent(orderId: String): Result<Unit, Throwable>
}
