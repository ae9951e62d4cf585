/*
 * Declares a suspending use case yielding a LocalisationOutput, or null when retrieval fails.
 */
package com.dortano.feature.localisation.usecase

import app.localisation.LocalisationOutput
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface GetFreshLocalisationUseCase : SuspendUseCase<LocalisationOutput?>
