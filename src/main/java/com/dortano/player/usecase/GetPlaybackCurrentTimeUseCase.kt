package com.dortano.player.usecase

import core.usecase.FlowUseCase

/** The playhead of the current session in milliseconds; null while no session reports one. */
interface GetPlaybackCurrentTimeUseCase : FlowUseCase<Long?>
