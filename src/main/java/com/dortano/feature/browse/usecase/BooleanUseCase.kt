/*
 * Binds the generic SuspendUseCase to a Boolean result under one named interface.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface BooleanUseCase : SuspendUseCase<Boolean>
