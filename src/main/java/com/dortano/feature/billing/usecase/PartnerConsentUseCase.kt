/*
 * Declares a suspending consent save keyed by an order ID, returning a Result of Unit or a
 * Throwable.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface PartnerConsentUseCase : SuspendUseCaseWithParams<Result<Unit, Throwable>, PartnerConsentUseCase.Params> {
    @Instrumented
    data class Params(val orderId: String)
}
