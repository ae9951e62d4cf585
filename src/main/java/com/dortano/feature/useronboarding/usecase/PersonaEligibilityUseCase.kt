/*
 * Declares a suspending use case contract whose Params pair a persona id with an eligibility flag
 * and whose result is a Boolean.
 */
package com.dortano.feature.useronboarding.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface PersonaEligibilityUseCase :
    SuspendUseCaseWithParams<Boolean, PersonaEligibilityUseCase.Params> {
    @Instrumented
    data class Params(
        val personaId: String,
        val isEligible: Boolean,
    )
}
