/*
 * Turns the current persona's nested autoplay setting into a plain boolean.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class GetCurrentPersonaAutoplayVideoUseCaseImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : GetCurrentPersonaAutoplayVideoUseCase {

    override suspend operator fun invoke(): Boolean {
        val currentPersona = getCurrentPersonaUseCase()
        // A null anywhere along the chain, including no persona at all, yields false.
        return currentPersona?.autoplay?.autoplay == true
    }
}
