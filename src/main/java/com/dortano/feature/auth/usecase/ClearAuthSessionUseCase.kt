/*
 * Declares a suspending use case that takes no parameters and returns Unit.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
public interface ClearAuthSessionUseCase : SuspendUseCase<Unit>
