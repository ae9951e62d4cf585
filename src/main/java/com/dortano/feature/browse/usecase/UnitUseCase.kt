/*
 * Declares a suspending use case with no parameters that returns Unit.
 */
package com.dortano.feature.browse.usecase

import core.usecase.SuspendUseCase

interface UnitUseCase : SuspendUseCase<Unit>
