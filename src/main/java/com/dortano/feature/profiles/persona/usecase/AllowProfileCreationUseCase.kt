/*
 * Suspending use-case contract that returns a Boolean for whether new personas may be created.
 */
package com.dortano.feature.profiles.persona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface AllowProfileCreationUseCase : SuspendUseCase<Boolean>
