package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import persona2.CurrentPersonaState

/**
 * UseCase to observe the state of user's current persona.
 */
@Instrumented
interface GetCurrentPersonaStateUseCase : UseCase<Flow<CurrentPersonaState>>
