/*
 * Declares a plain, non-suspending use case whose result type is Unit.
 */
package com.dortano.player.usecase

import core.usecase.UseCase

interface EndSessionUseCase : UseCase<Unit>
