package com.dortano.feature.profiles.persona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/** Use case for clear cache of personas. */
@Instrumented
interface ClearPersonasUseCase : SuspendUseCase<Unit>
