package com.dortano.player.usecase

import core.usecase.FlowUseCase

/**
 * Gets the duration of the current playback.
 */
interface GetPlaybackDurationUseCase : FlowUseCase<Long>
