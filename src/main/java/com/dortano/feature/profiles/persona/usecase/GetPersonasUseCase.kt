/*
 * Non-suspending use-case contract that returns a list of Persona values.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

@Instrumented
interface GetPersonasUseCase : UseCase<List<Persona>>
