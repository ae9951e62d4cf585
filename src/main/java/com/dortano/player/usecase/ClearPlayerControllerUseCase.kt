package com.dortano.player.usecase

import core.usecase.UseCase

/** Releases the player controller that the player view created. */
interface ClearPlayerControllerUseCase : UseCase<Unit>
