package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCaseWithParams
import datastore.FetchMode

/**
 * Provides a flow useCase to get the list of [Persona]s.
 */
@Instrumented
interface GetProfilesUseCase : FlowUseCaseWithParams<List<Persona>, GetProfilesUseCase.Params> {

    /**
     * @param readStrategy the [FetchMode] used to read the profiles
     */
    @Instrumented
    data class Params(val readStrategy: FetchMode)
}
