package com.dortano.feature.profiles.persona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * Use case to check if failover is active.
 */
@Instrumented
interface IsFailoverUseCase : SuspendUseCase<Boolean>
