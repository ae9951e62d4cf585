/*
 * Declares a suspending use case that takes a token wrapped in Params and returns Unit on success
 * or a SessionState on failure.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams
import auth.verify.SessionState

@Instrumented
public interface ExchangeOtpTokenUseCase : SuspendUseCaseWithParams<Result<Unit, SessionState>, ExchangeOtpTokenUseCase.Params> {
    @Instrumented
    public data class Params(val token: String)
}
