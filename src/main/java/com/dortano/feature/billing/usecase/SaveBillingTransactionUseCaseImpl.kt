/*
 * Saves a billing transaction under the current user's public profile ID. It returns without
 * saving when there is no profile or the profile has no ID.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.billing.repository.BillingTransactionRepository

class SaveBillingTransactionUseCaseImpl(
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val repository: BillingTransactionRepository,
) : SaveBillingTransactionUseCase {

    override suspend operator fun invoke(params: SaveBillingTransactionUseCase.Params) {
        val profile = getPublicProfileUseCase.execute() ?: return

        val profileId = profile.profileId ?: return

        repository.add(
            profileId = profileId,
            billingTransaction = params.billingTransaction
        )
    }
}
