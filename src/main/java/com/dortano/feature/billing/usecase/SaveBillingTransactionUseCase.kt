package com.dortano.feature.billing.usecase

import app.billing4.BillingTransaction
import core.usecase.SuspendUseCaseWithParams

public interface SaveBillingTransactionUseCase :
    SuspendUseCaseWithParams<Unit, SaveBillingTransactionUseCase.Params> {
    /**
     * Wraps the whole transaction so it can be stored after a failed acknowledgement.
     */
    public data class Params(
        val billingTransaction: BillingTransaction
    )
}
