package com.dortano.player.usecase

import core.usecase.UseCase

/**
 * Unmute [UseCase]
 *
 * Unmutes audio.
 */
interface UnmuteUseCase : UseCase<Unit>
