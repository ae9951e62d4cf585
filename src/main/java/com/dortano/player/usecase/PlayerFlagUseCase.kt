/*
 * Declares a public UseCase whose result type is Boolean.
 */
package com.dortano.player.usecase

import core.usecase.UseCase

interface PlayerFlagUseCase : UseCase<Boolean>
