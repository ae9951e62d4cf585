/*
 * Declares an internal SuspendUseCase whose result type is Int.
 */
package com.dortano.player.usecase

import core.usecase.SuspendUseCase

internal interface PlayerIntegerUseCase : SuspendUseCase<Int>
