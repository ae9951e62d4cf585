/*
 * Declares a suspending use case that yields a persona for prefetching, or null.
 */
package com.dortano.feature.bootstrap.usecase

import app.profile.settings.Persona
import core.usecase.SuspendUseCase

interface GetPersonaForPrefetchUseCase : SuspendUseCase<Persona?>
