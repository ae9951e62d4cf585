package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.models.BillingTransaction
import app.billing4.ProcessTransactionError
import app.billing4.ProcessTransactionResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Transaction UseCase.
 */
@Instrumented
interface TransactionUseCase :
    SuspendUseCaseWithParams<Result<ProcessTransactionResponse, ProcessTransactionError>, TransactionUseCase.Params> {
    /**
     * Params.
     */
    @Instrumented
    data class Params(val transaction: BillingTransaction)
}
