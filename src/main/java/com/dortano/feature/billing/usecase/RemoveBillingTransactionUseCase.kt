/*
 * Contract for deleting one stored billing transaction, identified by its purchase token.
 */
package com.dortano.feature.billing.usecase

import core.usecase.SuspendUseCaseWithParams

public interface RemoveBillingTransactionUseCase :
    SuspendUseCaseWithParams<Unit, RemoveBillingTransactionUseCase.Params> {

    public data class Params(
        val purchaseToken: String
    )
}
