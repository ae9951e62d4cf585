package com.dortano.player.usecase

import core.usecase.UseCase

/**
 * A [UseCase] for performing an action with no return value.
 */
interface ActionUseCase : UseCase<Unit>
