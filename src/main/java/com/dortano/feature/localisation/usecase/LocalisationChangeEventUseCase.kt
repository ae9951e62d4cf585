/*
 * Declares a suspending use case contract whose result is a nullable Localisation.
 */
package com.dortano.feature.localisation.usecase

import app.localisation.Localisation
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface LocalisationChangeEventUseCase : SuspendUseCase<Localisation?>
