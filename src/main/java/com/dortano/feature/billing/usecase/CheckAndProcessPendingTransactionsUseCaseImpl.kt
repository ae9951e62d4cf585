/*
 * Takes the one transaction held in TransactionHolder, removes it, and runs it through
 * TransactionUseCase. On success it also refreshes the OVP token and account before reporting
 * Success.
 */
package com.dortano.feature.billing.usecase

import app.billing4.ProcessTransactionError
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.billing.repository.TransactionHolder
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase

/**
 * This UseCase checks if there is a pending transaction.
 * And if there is one it executes [TransactionUseCase] to handle it and cleans the pending transaction on the repository.
 */
@Instrumented
class CheckAndProcessPendingTransactionsUseCaseImpl(
    private val repository: TransactionHolder,
    private val processTransactionUseCase: TransactionUseCase,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
) : CheckAndProcessPendingTransactionsUseCase {

    override suspend operator fun invoke(): CheckAndProcessPendingTransactionsUseCase.Result {
        // An absent transaction returns NoPendingTransaction without calling the processor or the
        // refresh.
        val pendingTransaction = repository.getTransaction() ?: return CheckAndProcessPendingTransactionsUseCase.Result.NoPendingTransaction
        // The transaction is cleared before processing, so it is gone even when processing fails
        // or throws, and a later call gets NoPendingTransaction.
        repository.clearTransaction()

        return when (val result = processTransactionUseCase.execute(TransactionUseCase.Params(pendingTransaction))) {
            is common.result.Result.Failure -> {
                // Only the billing error code string reaches the caller.
                val errorCode = (result.error as ProcessTransactionError).billingError.errorCode
                CheckAndProcessPendingTransactionsUseCase.Result.Failure(errorCode)
            }

            is common.result.Result.Success -> {
                // The refresh runs unthrottled and its outcome is not inspected, so Success
                // follows whatever it returns.
                refreshOvpTokenAndAccountUseCase(
                    RefreshOvpTokenAndAccountUseCase.Params(
                        isThrottled = false,
                        origin = "CheckAndProcessPendingTransactions",
                    ),
                )

                // isDowngrade is always false on this path, and a null purchase token becomes an
                // empty string.
                CheckAndProcessPendingTransactionsUseCase.Result.Success(
                    isDowngrade = false,
                    purchaseToken = pendingTransaction.purchaseToken ?: "",
                )
            }
        }
    }
}
