/*
 * Suspending use case that takes an Instant and returns Unit.
 */
package com.dortano.core.time.usecase

import core.usecase.SuspendUseCaseWithParams
import java.time.Instant

interface UpdateClockUseCase : SuspendUseCaseWithParams<Unit, Instant>
