/*
 * Contract for a suspending use case whose result type is Unit.
 */
package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

interface HbaUnitUseCase : SuspendUseCase<Unit>
