/*
 * Declares a plan change that takes a product SKU and an action and returns a flow of Result
 * states: loading, user cancellation, success or a billing failure.
 */
package com.dortano.feature.billing.usecase

import app.billing4.BillingFailure
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCaseWithParams

@Instrumented
interface ChangePlanUseCase : FlowUseCaseWithParams<ChangePlanUseCase.Result, ChangePlanUseCase.Params> {

    /**
     * Success carries the purchase token with a flag marking a dummy transaction, and Failure
     * wraps a BillingFailure.
     */
    @Instrumented
    sealed class Result {
        @Instrumented
        data object Loading : Result()

        @Instrumented
        data object UserCancel : Result()

        @Instrumented
        data class Success(val purchaseToken: String, val isDummyTransaction: Boolean) : Result()

        @Instrumented
        data class Failure(val error: BillingFailure) : Result()
    }

    /**
     * hasOffer defaults to false when a caller leaves it out.
     */
    @Instrumented
    data class Params(
        val newPlanSku: String,
        val action: Action,
        val hasOffer: Boolean = false,
    ) {
        @Instrumented
        public enum class Action {
            Unknown, Purchase, Upgrade, Downgrade, UpdatePayment
        }
    }
}
