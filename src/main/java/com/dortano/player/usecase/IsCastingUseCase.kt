/*
 * Declares a suspending use case that yields a Boolean casting flag.
 */
package com.dortano.player.usecase

import core.usecase.SuspendUseCase

interface IsCastingUseCase : SuspendUseCase<Boolean>
