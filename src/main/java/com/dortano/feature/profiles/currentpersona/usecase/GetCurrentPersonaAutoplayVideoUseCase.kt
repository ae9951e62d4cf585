package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * Verifies whether it should autoplay videos or not for the current persona.
 */
@Instrumented
interface GetCurrentPersonaAutoplayVideoUseCase : SuspendUseCase<Boolean>
