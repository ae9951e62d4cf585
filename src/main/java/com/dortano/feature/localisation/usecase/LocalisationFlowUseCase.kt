/*
 * Declares a use case contract exposing Localisation values as a Flow for observers.
 */
package com.dortano.feature.localisation.usecase

import app.localisation.Localisation
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

@Instrumented
interface LocalisationFlowUseCase : FlowUseCase<Localisation>
