/*
 * Declares the suspend lookup of the current persona, with expiration checking off by default.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * UseCase to get current user's persona.
 */
@Instrumented
interface GetCurrentPersonaUseCase {
    suspend operator fun invoke(validateExpiration: Boolean = false): Persona?
}
