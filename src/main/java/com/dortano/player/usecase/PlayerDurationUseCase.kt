package com.dortano.player.usecase

import core.usecase.UseCase
import kotlin.time.e_2

/**
 * Use case that yields an e_2 value.
 */
internal interface PlayerDurationUseCase : UseCase<e_2>
