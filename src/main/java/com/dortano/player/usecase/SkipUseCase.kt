/*
 * Declares a suspending use case whose result type is Unit.
 */
package com.dortano.player.usecase

import core.usecase.SuspendUseCase

interface SkipUseCase : SuspendUseCase<Unit>
