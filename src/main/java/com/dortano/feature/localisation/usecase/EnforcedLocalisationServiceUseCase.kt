/*
 * Declares a suspending use case contract that produces a Boolean result.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface EnforcedLocalisationServiceUseCase : SuspendUseCase<Boolean>
