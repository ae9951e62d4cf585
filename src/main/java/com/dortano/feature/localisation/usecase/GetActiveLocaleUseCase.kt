package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase
import java.util.Locale

/**
 * Returns the active [Locale]. This could be different from the
 * [selected locale][GetCurrentLocaleUseCase].
 */
@Instrumented
interface GetActiveLocaleUseCase : UseCase<Locale>
