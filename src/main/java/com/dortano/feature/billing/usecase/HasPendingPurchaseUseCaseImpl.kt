/*
 * Answers from TransactionHolder.hasTransaction, the same holder that
 * CheckAndProcessPendingTransactionsUseCaseImpl reads and clears.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.billing.repository.TransactionHolder

@Instrumented
class HasPendingPurchaseUseCaseImpl(
    private val repository: TransactionHolder,
) : HasPendingPurchaseUseCase {

    override fun invoke(): Boolean = repository.hasTransaction()
}
