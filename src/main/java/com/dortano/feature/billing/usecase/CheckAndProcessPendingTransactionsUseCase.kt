/*
 * Declares a suspending check for a pending transaction, answering no pending transaction, success
 * with a downgrade flag and purchase token, or failure with an error code string.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface CheckAndProcessPendingTransactionsUseCase : SuspendUseCase<CheckAndProcessPendingTransactionsUseCase.Result> {
    @Instrumented
    sealed class Result {
        @Instrumented
        object NoPendingTransaction : Result()

        @Instrumented
        data class Success(
            val isDowngrade: Boolean,
            val purchaseToken: String,
        ) : Result()

        @Instrumented
        data class Failure(
            val errorCode: String,
        ) : Result()
    }
}
