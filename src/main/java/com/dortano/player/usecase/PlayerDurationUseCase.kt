package com.dortano.player.usecase

import core.usecase.UseCase
import kotlin.time.Duration

/**
 * Use case that yields a duration, or null when there is none.
 */
internal interface PlayerDurationUseCase : UseCase<Duration?>
