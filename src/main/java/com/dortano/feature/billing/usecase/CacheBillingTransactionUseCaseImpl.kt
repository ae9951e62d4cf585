package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.repository.TransactionHolder

/**
 * Implementation that saves a [BillingTransaction] that initiated the IAP flow.
 */
internal class CacheBillingTransactionUseCaseImpl(
    private val repository: TransactionHolder,
) : CacheBillingTransactionUseCase {
    /**
     * Stores the transaction in the holder so later steps of the purchase flow can read it back.
     */
    override fun invoke(params: CacheBillingTransactionUseCase.Params) {
        repository.setTransaction(params.transaction)
    }
}
