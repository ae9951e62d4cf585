package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.models.BillingTransaction
import core.usecase.UseCaseWithParams

/**
 * Saves [BillingTransaction] that initiated the IAP flow.
 */
interface CacheBillingTransactionUseCase : UseCaseWithParams<Unit, CacheBillingTransactionUseCase.Params> {
    /**
     * @property transaction Transaction data to save.
     */
    data class Params(val transaction: BillingTransaction.Amazon)
}
