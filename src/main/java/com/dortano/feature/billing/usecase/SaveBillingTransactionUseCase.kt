/*
 * Contract for persisting one billing transaction; ProcessTransactionUseCaseImpl calls it when a
 * purchase acknowledgement fails.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.models.BillingTransaction
import core.usecase.SuspendUseCaseWithParams

public interface SaveBillingTransactionUseCase :
    SuspendUseCaseWithParams<Unit, SaveBillingTransactionUseCase.Params> {
    public data class Params(
        val billingTransaction: BillingTransaction
    )
}
