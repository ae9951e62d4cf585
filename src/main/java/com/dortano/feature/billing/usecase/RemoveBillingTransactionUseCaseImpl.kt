/*
 * Deletes one stored billing transaction, identified by purchase token, under the current public
 * profile's id.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.billing.repository.BillingTransactionRepository

public class RemoveBillingTransactionUseCaseImpl(
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val repository: BillingTransactionRepository
) : RemoveBillingTransactionUseCase {
    override suspend fun invoke(params: RemoveBillingTransactionUseCase.Params) {
        // Without a profile or profile id, the call returns quietly and nothing is removed.
        val profileId = getPublicProfileUseCase.execute()?.profileId ?: return
        repository.remove(profileId, params.purchaseToken)
    }
}
