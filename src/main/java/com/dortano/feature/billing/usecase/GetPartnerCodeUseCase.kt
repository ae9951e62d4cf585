/*
 * Declares a synchronous call that returns a partner code string.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

@Instrumented
interface GetPartnerCodeUseCase : UseCase<String>
