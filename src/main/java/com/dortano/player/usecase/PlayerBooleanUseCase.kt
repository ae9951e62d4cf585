/*
 * Declares an internal UseCase whose result type is Boolean.
 */
package com.dortano.player.usecase

import core.usecase.UseCase

internal interface PlayerBooleanUseCase : UseCase<Boolean>
