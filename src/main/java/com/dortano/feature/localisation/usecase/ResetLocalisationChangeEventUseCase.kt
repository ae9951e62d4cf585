/*
 * Declares a suspending, Unit-returning use case contract with no parameters.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface ResetLocalisationChangeEventUseCase : SuspendUseCase<Unit>
