/*
 * Declares a synchronous use case contract taking a Locale and returning Unit.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCaseWithParams
import java.util.Locale

@Instrumented
interface UpdateActiveLocaleUseCase : UseCaseWithParams<Unit, Locale>
