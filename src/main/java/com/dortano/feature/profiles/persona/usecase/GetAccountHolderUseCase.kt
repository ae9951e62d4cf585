package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * Provides a suspending useCase to get the account holder [Persona].
 */
@Instrumented
interface GetAccountHolderUseCase : SuspendUseCase<Persona?>
