/*
 * Declares a synchronous use case contract that produces a Locale.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase
import java.util.Locale

@Instrumented
interface GetCurrentLocaleUseCase : UseCase<Locale>
