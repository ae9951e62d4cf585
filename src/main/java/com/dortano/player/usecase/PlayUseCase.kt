package com.dortano.player.usecase

import core.usecase.FlowUseCase

/**
 * A [FlowUseCase] for starting the player playback.
 */
interface PlayUseCase : FlowUseCase<Unit>
