/*
 * Loads the stored billing transactions of the current account by fetching the public profile
 * first and then asking the repository for that profile id's transactions.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.models.BillingTransaction
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.billing.repository.BillingTransactionRepository

public class GetSavedBillingTransactionsUseCaseImpl(
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val repository: BillingTransactionRepository
) : GetSavedBillingTransactionsUseCase {
    override suspend operator fun invoke(): List<BillingTransaction>? =
        getPublicProfileUseCase.execute()?.profileId?.let {
            repository.getTransactions(it)
        }
}
