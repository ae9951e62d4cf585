/*
 * Declares an internal UseCase whose result type is String.
 */
package com.dortano.player.usecase

import core.usecase.UseCase

internal interface PlayerStringUseCase : UseCase<String>
