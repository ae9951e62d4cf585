/*
 * Declares a flow use case whose values are the current persona or null.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

@Instrumented
interface CurrentPersonaSource : FlowUseCase<Persona?>
