package com.dortano.player.usecase

import core.usecase.UseCase

/**
 * Mute status interface [UseCase]
 *
 * Provides the mute status.
 */
interface IsMutedUseCase : UseCase<Boolean>
